package com.ralritec.appchinesewordcross;

import android.os.Bundle;

import com.ralritec.appchinesewordcross.wxapi.WXEntryActivity;
import com.ralritec.libFKTZ.AppPlayActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;

/**
 *
 * 游戏主类
 *
 */
public class Play extends AppPlayActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if(isWXNeedShow()) {
            wx_api.handleIntent(getIntent(), new WXEntryActivity());
        }
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * onReq and onResp show the same alert whatever the request or response holds, including error
     * responses.
     */
    @Override
    public void onReq(BaseReq req) {
        appAlert("OK");
    }

    @Override
    public void onResp(BaseResp resp) {
        appAlert("OK");
    }
}
