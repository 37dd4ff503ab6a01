/*
 * Empty abstract activity base; all behaviour is inherited from AppConfig.
 */
package com.ralritec.libFKTZ;

public abstract class LibConfigActivity extends AppConfig {

}
