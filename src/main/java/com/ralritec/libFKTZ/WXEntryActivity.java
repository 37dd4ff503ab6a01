/*
 * Opened for WeChat's callback, it builds the WeChat API with the app id from sdk_wx_id and lets
 * handleIntent call back onReq or onResp. A request just closes the screen; a response shows a
 * toast for its error code and then closes it.
 */
package com.ralritec.libFKTZ;

import android.content.Intent;
import android.os.Bundle;

import com.ralritec.libActivity.ActivityBase;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen: hands its intent to the WeChat API and shows the answer.
 */
public class WXEntryActivity extends ActivityBase implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, FrameResource.getResourceString(this, R.string.sdk_wx_id), false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest intent; api is the one made in onCreate.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		int result;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.wx_status_ok;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.wx_status_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.wx_status_deny;
			break;
		default:
			// Any code without a case of its own gets the unknown message.
			result = R.string.wx_status_unknown;
			break;
		}
		appAlert(appString(result));
		finish();
	}
}
