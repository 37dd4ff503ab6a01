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
     * onReq shows the same alert whatever the request holds; onResp shows it only for a response
     * without error.
     */
    @Override
    public void onReq(BaseReq req) {
        appAlert("OK");
    }

    @Override
    public void onResp(BaseResp resp) {
        appAlert(resp.errCode == BaseResp.ErrCode.ERR_OK ? "OK" : appString(R.string.wx_status_unknown));
    }
}
