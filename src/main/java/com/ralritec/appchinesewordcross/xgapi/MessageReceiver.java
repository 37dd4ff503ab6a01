/*
 * Receives push service callbacks and mostly turns each one into a log line; the show helper that
 * would display the text has an empty body. Two callbacks have effects: every shown notification
 * sends a broadcast with a fixed action, and tapping a notification runs goPushAction, which adds
 * the "coin" value from the custom JSON to the stored GAME_COIN total and toasts the amount. Most
 * callbacks return early on a null context, and JSON errors are only printed, so a payload that
 * fails to parse leaves the coin total unchanged.
 */
package com.ralritec.appchinesewordcross.xgapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ralritec.libFKTZ.FrameConfig;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * 信鸽推送消息接收类
 * 接收状态、通知栏点击
 *
 */
public class MessageReceiver extends XGPushBaseReceiver {
    /**
     * One Intent is created per receiver object and reused for every broadcast sent from
     * onNotifactionShowedResult; it carries only its action, with no extras.
     */
    private Intent intent = new Intent("com.ralritec.appchinesewordcross2.NotifyPushReceived");
    public static final String LogTag = "70apps";

    // 不显示提示
    private void show(Context context, String text) {
    }

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        // Receivers registered for this action learn only that some notification was shown, not
        // which one.
        context.sendBroadcast(intent);
        Log.e(LogTag, notifiShowedRlt.toString());
    }

    // 反注册的回调
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Every result callback in this class treats error code 0 as success and any other value
        // as failure.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.e(LogTag, text);
        show(context, text);

    }

    // 设置tag的回调
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.e(LogTag, text);
        show(context, text);
    }

    // 删除tag的回调
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    // 通知点击回调
    // actionType=2为该消息被清除，actionType=0为该消息被点击
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Action types other than 0 and 2 leave text empty, so an empty line is still logged at
        // the end.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
            // Coins are credited only on a tap, never when a notification is shown or cleared; the
            // custom content is parsed again below just for logging.
            goPushAction(context,message);
        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }
        Log.e(LogTag, "广播接收到通知被点击:" + message.toString());
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Null and empty custom content both skip parsing; a JSON error is printed and the
        // callback still reaches its final log.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // coin为前台配置的key
                if (!obj.isNull("coin")) {
                    String value = obj.getString("coin");
                    Log.e(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e(LogTag, text);
        show(context, text);
    }

    // 注册的回调
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // 在这里拿token
            String token = message.getToken();
            // The token appears only in this log line; nothing in this class stores it.
            text = message + "注册成功" + token;
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    // 消息透传的回调
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // key为前台配置的key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.e(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e(LogTag, text);
        show(context, text);
    }

    // 推送附带金币时，累加到游戏金币
    public void goPushAction( Context context,XGPushClickedResult message) {
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // coin为前台配置的key
                if (!obj.isNull("coin")) {
                    // A value that cannot be read as an int throws JSONException here, before the
                    // stored total is read or written.
                    int coinCount=obj.getInt("coin");
                    int lastCoin= FrameConfig.getConfigInt(context,"GAME_COIN");
                    // Example: a stored 120 and a payload of {"coin":30} store 150 and toast 30; a
                    // negative coin value lowers the total, and the sum is plain int addition with
                    // no cap.
                    lastCoin=lastCoin+coinCount;
                    FrameConfig.setConfig(context,"GAME_COIN",lastCoin);
                    Toast.makeText(context, "奖励推送金币 " + coinCount + " 枚", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
