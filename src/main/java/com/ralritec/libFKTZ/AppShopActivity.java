package com.ralritec.libFKTZ;

/**
 * The shop page: the page frame and its nav bar with the coins.
 */
public class AppShopActivity extends AppBasePageActivity {
}
