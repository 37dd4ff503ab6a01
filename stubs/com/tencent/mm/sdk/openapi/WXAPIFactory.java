// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): talks to WeChat (package com.tencent.mm)
// through intents. To WeChat: ACTION_SEND to that package with the wx_* extras below. Back from
// WeChat: an intent with "wx_errcode" (int) is a response, else one with "wx_transaction" is a request.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {
    private static final String WX_PACKAGE = "com.tencent.mm";

    /**
     * checkSignature is ignored here; when it is true, the SDK checks WeChat's package signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            String id = appId;

            public boolean registerApp(String appId) {
                id = appId;
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null) return false;
                String transaction = intent.getStringExtra("wx_transaction");
                if (intent.hasExtra("wx_errcode")) {
                    BaseResp resp = new BaseResp();
                    resp.errCode = intent.getIntExtra("wx_errcode", 0);
                    resp.transaction = transaction;
                    handler.onResp(resp);
                } else if (transaction != null) {
                    BaseReq req = new BaseReq();
                    req.transaction = transaction;
                    handler.onReq(req);
                } else return false;
                return true;
            }

            // No checkArgs here, so any request is sent; the SDK refuses a request whose fields
            // fail its checks.
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) return false;
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WX_PACKAGE).setType("text/plain")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("wx_app_id", id).putExtra("wx_transaction", req.transaction);
                if (req instanceof SendMessageToWX.Req) {
                    SendMessageToWX.Req r = (SendMessageToWX.Req) req;
                    intent.putExtra("wx_scene", r.scene);
                    if (r.message != null) {
                        intent.putExtra("wx_title", r.message.title).putExtra("wx_description", r.message.description)
                                .putExtra("wx_thumb", r.message.thumbData);
                        if (r.message.mediaObject instanceof WXWebpageObject)
                            intent.putExtra("wx_url", ((WXWebpageObject) r.message.mediaObject).webpageUrl);
                        if (r.message.mediaObject instanceof WXImageObject)
                            intent.putExtra("wx_image", ((WXImageObject) r.message.mediaObject).imageData);
                    }
                }
                context.startActivity(intent);
                return true;
            }

            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            // Only the installed test; the SDK also requires WeChat's API level to be high enough.
            public boolean isWXAppSupportAPI() {
                return isWXAppInstalled();
            }
        };
    }
}
