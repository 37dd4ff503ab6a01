// Stand-in for the DianJin offer wall SDK, no network. The wall reports no activation by itself:
// activate(count) is what the wall reports when an offer is completed. Earned coins are kept as a
// balance that consume spends.
package com.bodong.dianjinweb;

import android.content.Context;
import android.util.Log;

import com.bodong.dianjinweb.listener.AppActiveListener;
import com.bodong.dianjinweb.listener.ConsumeListener;

public class DianJinPlatform {
    private static final String TAG = "DianJinPlatform";
    private static AppActiveListener activeListener;
    private static long balance;

    public static void initialize(Context context, int appId, String appKey, int theme) {
        Log.d(TAG, "initialize " + appId);
    }

    public static void hideFloatView(Context context) {
    }

    public static void setAppActivedListener(AppActiveListener listener) {
        activeListener = listener;
    }

    public static void showOfferWall(Context context) {
        Log.d(TAG, "showOfferWall");
    }

    /** What the offer wall reports when an offer is completed: count coins earned. */
    public static void activate(long count) {
        balance += count;
        if (activeListener != null) activeListener.onSuccess(count);
    }

    public static void consume(Context context, long count, ConsumeListener listener) {
        if (count > balance) {
            listener.onError(1, "balance " + balance);
            return;
        }
        balance -= count;
        listener.onSuccess();
    }
}
