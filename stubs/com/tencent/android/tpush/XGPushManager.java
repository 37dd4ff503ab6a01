// Stand-in for the XG push service's registration: the device token is generated once and kept in
// the app's SharedPreferences ("XGPush", key "token"). Registering answers the callback on the main
// looper and sends the register feedback broadcast to the app's own receiver.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {
    /**
     * Always succeeds with a locally made random token and never calls onFail; the real SDK gets
     * its token from the XG servers and can fail.
     */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("XGPush", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        if (XGPushConfig.debug) Log.d("XGPush", "register token " + token);
        final String t = token;
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onSuccess(t, 0);
            context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                    .putExtra("type", "register").putExtra("errorCode", 0).putExtra("token", t));
        });
    }
}
