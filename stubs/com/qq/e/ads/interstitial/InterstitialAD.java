// Stand-in for the GDT ad SDK's interstitial, no network: loadAD answers onADReceive on the main
// looper. show() opens a plain dialog whose "AD" button reports a click and whose closing reports
// onADClosed.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

public class InterstitialAD {
    private final Activity activity;
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    /**
     * Always answers onADReceive and never onNoAD, since no ad is fetched. The SDK reports onNoAD
     * when it serves no ad.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onADReceive());
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        Button ad = new Button(activity);
        ad.setText("AD");
        ad.setOnClickListener(v -> listener.onADClicked());
        dialog.setContentView(ad);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }
}
