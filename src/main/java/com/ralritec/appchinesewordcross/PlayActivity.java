/*
 * Game screen that hands its launch intent to wx_api when isWXNeedShow() is true, shows the
 * current game_id in the navigation bar, and reports request and response callbacks through
 * appAlert.
 */
package com.ralritec.appchinesewordcross;

import android.os.Bundle;

import com.ralritec.appchinesewordcross.wxapi.WXEntryActivity;
import com.ralritec.libFKTZ.AppPlayActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;

public class PlayActivity extends AppPlayActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isWXNeedShow()) {
            wx_api.handleIntent(getIntent(), new WXEntryActivity()); //微信回调
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the other screens, the bar shows this game's own game_id, not
        // CONFIG_LASTGAMEUNLOCK.
        appUpdateNavBar(this.game_id);
    }

    @Override
    public void onReq(BaseReq req) {
        appAlert("求助信息正在发送");
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK counts as sent; every other error code shows the wx_status_unknown string.
        appAlert(resp.errCode == BaseResp.ErrCode.ERR_OK ? "求助信息已发送到朋友圈" : appString(R.string.wx_status_unknown));
    }
}
