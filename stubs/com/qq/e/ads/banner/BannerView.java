// Stand-in for the GDT ad SDK's banner: a plain "AD" strip, no network; loadAD answers onADReceiv
// on the main looper.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerView extends FrameLayout {
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        TextView text = new TextView(activity);
        text.setText("AD");
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // Rotation interval in seconds; the stand-in has one ad, so there is nothing to rotate.
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    // Releases the ad when its screen goes; a released banner reports nothing more.
    public void destroy() {
        listener = null;
    }

    /**
     * Always answers onADReceiv and never onNoAD, since no ad is fetched. The SDK reports onNoAD
     * when it serves no ad.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onADReceiv();
        });
    }
}
