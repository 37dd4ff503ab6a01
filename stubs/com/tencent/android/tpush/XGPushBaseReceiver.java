// Stand-in for the XG push service's receiver base: turns its broadcasts into callbacks.
// ACTION_PUSH_MESSAGE (extras "title", "content", "customContent") is a pass-through message.
// ACTION_FEEDBACK carries "type": "register" ("errorCode" int, "token"), "unregister" ("errorCode"),
// "settag"/"deltag" ("errorCode", "tagName"), "show" and "click" ("actionType" long: 0 clicked,
// 2 cleared; "title", "content", "customContent").
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent));
            return;
        }
        if (!ACTION_FEEDBACK.equals(intent.getAction()) || intent.getStringExtra("type") == null) return;
        int errorCode = intent.getIntExtra("errorCode", 0);
        switch (intent.getStringExtra("type")) {
            case "register": onRegisterResult(context, errorCode, new XGPushRegisterResult(intent)); break;
            case "unregister": onUnregisterResult(context, errorCode); break;
            case "settag": onSetTagResult(context, errorCode, intent.getStringExtra("tagName")); break;
            case "deltag": onDeleteTagResult(context, errorCode, intent.getStringExtra("tagName")); break;
            case "show": onNotifactionShowedResult(context, new XGPushShowedResult(intent)); break;
            case "click": onNotifactionClickedResult(context, new XGPushClickedResult(intent)); break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
