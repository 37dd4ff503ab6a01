// Stand-in for the GDT ad SDK's interstitial, no network: loadAD answers on the main looper,
// onADReceive, or onNoAD within MIN_INTERVAL ms of the last close (a frequency cap, so an app
// that reloads on close is not shown the ad again at once). show() opens a plain dialog whose
// "AD" button reports a click and whose closing reports onADClosed.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    public static final long MIN_INTERVAL = 30000;
    private final Activity activity;
    private AbstractInterstitialADListener listener;
    private long closedAt = -MIN_INTERVAL;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        boolean fill = SystemClock.elapsedRealtime() - closedAt >= MIN_INTERVAL;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) listener.onADReceive();
            else listener.onNoAD(new AdError(1, "too frequent"));
        });
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        Button ad = new Button(activity);
        ad.setText("AD");
        ad.setOnClickListener(v -> listener.onADClicked());
        dialog.setContentView(ad);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(d -> {
            closedAt = SystemClock.elapsedRealtime();
            listener.onADClosed();
        });
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }
}
