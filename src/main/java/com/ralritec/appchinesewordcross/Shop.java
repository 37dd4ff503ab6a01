/*
 * Coin shop screen whose only addition is refreshing the navigation bar on each resume.
 */
package com.ralritec.appchinesewordcross;

import com.ralritec.libFKTZ.AppShopActivity;

/**
 *
 *  金币购买窗口
 */
public class Shop extends AppShopActivity {

	
	@Override
    protected void onResume() {
        super.onResume();
        appUpdateNavBar();
    }
}
