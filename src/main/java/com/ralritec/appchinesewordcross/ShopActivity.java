/*
 * Shop screen from the shared library whose navigation bar is refreshed on every resume with the
 * stored CONFIG_LASTGAMEUNLOCK value.
 */
package com.ralritec.appchinesewordcross;

import com.ralritec.libFKTZ.FrameConfig;
import com.ralritec.libFKTZ.AppShopActivity;

public class ShopActivity extends AppShopActivity {
    @Override
    protected void onResume() {
        super.onResume();
        appUpdateNavBar(FrameConfig.getConfigInt(this, "CONFIG_LASTGAMEUNLOCK"));
    }
}
