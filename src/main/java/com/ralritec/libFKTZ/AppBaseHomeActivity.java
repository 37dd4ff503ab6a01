package com.ralritec.libFKTZ;

/**
 * Base of the home screen: the page frame with its nav bar.
 */
public abstract class AppBaseHomeActivity extends AppBasePageActivity {
}
