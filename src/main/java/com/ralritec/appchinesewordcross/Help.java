/*
 * Help screen that, after the base setup, hands its launching intent to wx_api with a new
 * WXEntryActivity as handler, but only when isWXNeedShow returns true.
 */
package com.ralritec.appchinesewordcross;

import android.os.Bundle;

import com.ralritec.appchinesewordcross.wxapi.WXEntryActivity;
import com.ralritec.libFKTZ.AppHelpActivity;

/**
 *
 *  游戏帮助类
 */
public class Help extends AppHelpActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isWXNeedShow()) {
            wx_api.handleIntent(getIntent(), new WXEntryActivity());
        }
	}
    @Override
    protected void onResume() {
        super.onResume();
    }
}
