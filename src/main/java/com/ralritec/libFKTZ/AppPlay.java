/*
 * Abstract subclass of AppBasePageActivity that declares no members and inherits all its behavior
 * unchanged.
 */
package com.ralritec.libFKTZ;

public abstract class AppPlay extends AppBasePageActivity {
}
