package com.ralritec.appchinesewordcross;

import com.ralritec.libfktz.AppConfig;
import com.ralritec.libfktz.AppShopActivity;

public class ShopActivity extends AppShopActivity {
    @Override
    protected void onResume() {
        super.onResume();
        appUpdateNavBar(getPackageName(), AppConfig.getConfigInt(this, "CONFIG_LASTGAMEUNLOCK"));
    }
}
