/*
 * Empty abstract activity base; all behaviour is inherited from AppHomeUpdateHome.
 */
package com.ralritec.libFKTZ;

public abstract class LibHomeActivity extends AppHomeUpdateHome {

}
