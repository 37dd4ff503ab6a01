// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): the app's link to the WeChat program.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Lacks the SDK's other calls, such as sendResp, openWXApp and unregisterApp.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean sendReq(BaseReq req);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();
}
