package com.ralritec.appchinesewordcross;

import com.ralritec.libFKTZ1.ShopActivity;

/**
 *
 *  金币购买窗口
 */
public class Shop extends ShopActivity {

	
	@Override
    protected void onResume() {
        super.onResume();
        // The nav bar is refreshed on every resume, after the inherited onResume has run.
        appUpdateNavBar();
    }
}
