/*
 * Shared base for the app's screens: error and debug lines go to Logcat under one tag, each
 * prefixed with the concrete subclass's simple name (a Help screen logs "[Help] text"), while
 * toasts and string lookups use the activity itself as context.
 */
package com.ralritec.libActivity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/**
 * Base of every screen: logging, a short message to the player and string lookup.
 */
public abstract class ActivityBase extends Activity {
    public static final String LogTag = "70apps";

    public void appError(String str) {
        Log.e(LogTag, "[" + getClass().getSimpleName() + "] " + str);
    }

    public void appDebug(String str) {
        Log.d(LogTag, "[" + getClass().getSimpleName() + "] " + str);
    }

    public void appAlert(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    public String appString(int id) {
        return getResources().getString(id);
    }
}
