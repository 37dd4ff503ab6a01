// Stand-in for the Adcocoa popup ad SDK, no network: open shows a plain "AD" dialog and reports
// success; destroy closes the one opened on that context.
package com.adcocoa.sdk;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class AdcocoaPopupAd {
    private static String platformId;
    private static Dialog popup;
    private static Context owner;

    public static void setPlatformId(String id) {
        platformId = id;
    }

    // Nothing to prepare: the popup is built when opened.
    public static void init(Context context) {
    }

    public static void open(Context context, AdcocoaPopupAdListener listener) {
        TextView text = new TextView(context);
        text.setText("AD " + platformId);
        popup = new Dialog(context);
        owner = context;
        popup.setContentView(text);
        popup.setCanceledOnTouchOutside(true);
        popup.show();
        listener.onSucceed();
    }

    public static void destroy(Context context) {
        if (popup == null || owner != context) return;
        popup.dismiss();
        popup = null;
    }
}
