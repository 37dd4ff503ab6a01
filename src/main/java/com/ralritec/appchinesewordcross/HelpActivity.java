package com.ralritec.appchinesewordcross;

import android.os.Bundle;

import com.ralritec.appchinesewordcross.wxapi.WXEntryActivity;
import com.ralritec.libfktz.AppConfig;
import com.ralritec.libfktz.AppHelpActivity;

public class HelpActivity extends AppHelpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wx_api.handleIntent(getIntent(), new WXEntryActivity()); //微信回调
    }

    @Override
    protected void onResume() {
        super.onResume();
        appUpdateNavBar(getPackageName(), AppConfig.getConfigInt(this, "CONFIG_LASTGAMEUNLOCK"));
    }
}
