/*
 * Help screen that, on creation and only when isWXNeedShow() is true, passes its launch intent to
 * wx_api with a new WXEntryActivity as the handler, and refreshes the navigation bar from
 * CONFIG_LASTGAMEUNLOCK on each resume.
 */
package com.ralritec.appchinesewordcross;

import android.os.Bundle;

import com.ralritec.appchinesewordcross.wxapi.WXEntryActivity;
import com.ralritec.libFKTZ.FrameConfig;
import com.ralritec.libFKTZ.AppHelpActivity;

public class HelpActivity extends AppHelpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isWXNeedShow()) {
            wx_api.handleIntent(getIntent(), new WXEntryActivity()); //微信回调
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        appUpdateNavBar(FrameConfig.getConfigInt(this, "CONFIG_LASTGAMEUNLOCK"));
    }
}
