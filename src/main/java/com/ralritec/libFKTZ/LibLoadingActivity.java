/*
 * Empty abstract activity base; all behaviour is inherited from AppLoadingUpdatePrivacy.
 */
package com.ralritec.libFKTZ;

public abstract class LibLoadingActivity extends AppLoadingUpdatePrivacy {

}
