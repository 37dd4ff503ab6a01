/*
 * Shows a splash ad on the loading screen and ends the loading activity once the ad is dismissed.
 * The constructor sets up MBSplashHandler with a load timeout, a logo view and listeners for load
 * and show events. adSplashAdLoad loads and shows in one call, into the ui_splash container.
 * onResume, onPause and onDestroy forward to the handler so it follows the activity lifecycle, and
 * onResume also starts a fresh loadAndShow each time it runs.
 */
package com.ralritec.appchinesewordcross;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.ralritec.libFKTZ.LibLoadingActivity;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;

public class LoadingAdMTGOpen extends LibLoadingActivity {

    private LibLoadingActivity loadingActivity;

    private boolean splashADLoaded;
    private String TAG;
    private String PlacementID;
    private String UnitID;
    private MBSplashHandler mbSplashHandler;

    public LoadingAdMTGOpen( LibLoadingActivity activity){
        loadingActivity = activity;
        splashADLoaded = false;

        TAG = "MTG";
        PlacementID = "273050";
        UnitID = "426515";

        mbSplashHandler = new MBSplashHandler(activity, PlacementID ,UnitID);
        mbSplashHandler.setLoadTimeOut(3);

        Button button =  new Button(loadingActivity);
        button.setText("logo");
        // The Button created above is handed to the SDK as the splash logo, with both size
        // arguments set to 100.
        mbSplashHandler.setLogoView(button,100,100);

        mbSplashHandler.setSplashLoadListener(new MBSplashLoadListener() { //广告信息是否加载成功,请求广告数据的监听
            @Override
            public void onLoadSuccessed(int i) {
                Log.e(TAG, "onLoadSuccessed"+i);
                // Results are reported both in the log and as long toasts on the loading activity.
                Toast.makeText(loadingActivity,"onLoadSuccessed:"+ i, Toast.LENGTH_LONG).show();

            }

            @Override
            public void onLoadFailed(String s, int i) {
                Log.e(TAG, "onLoadFailed"+s+i);
                // This listener never finishes the activity, so leaving the loading screen after a
                // failed load depends on the show listener's onDismiss.
                Toast.makeText(loadingActivity,"onLoadFailed:"+ i, Toast.LENGTH_LONG).show();
            }
        });

        mbSplashHandler.setSplashShowListener(new MBSplashShowListener() {
            @Override
            public void onShowSuccessed() {
                Log.e(TAG, "onShowSuccessed");
            }

            @Override
            public void onShowFailed(String s) {
                Log.e(TAG, "onShowFailed"+s);
            }

            @Override
            public void onAdClicked() {
                Log.e(TAG, "onAdClicked");
            }

            @Override
            public void onDismiss(int type) {
                Log.e(TAG, "onDismiss"+type);
                // Every dismiss type ends the loading activity. Leaving the splash depends on this,
                // since goNext is empty.
                loadingActivity.finish();
            }

            @Override
            public void onAdTick(long l) {
                Log.e(TAG, "onAdTick"+l);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        if (mbSplashHandler != null) {
            mbSplashHandler.onResume();
        }

        // Runs on every resume, so returning to this activity triggers another load and show of
        // the splash ad.
        adSplashAdLoad();
    }

    @Override
    protected void onPause(){
        super.onPause();
        if (mbSplashHandler != null) {
            mbSplashHandler.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The handler is released before the superclass tears the activity down.
        if (mbSplashHandler != null) {
            mbSplashHandler.onDestroy();
        }
        super.onDestroy();
    }

    public void adSplashAdLoad() {
        appError("adSplashAdLoad");
        // ui_splash must exist in the loading activity's content view. loadAndShow renders into it.
        ViewGroup view = loadingActivity.findViewById(R.id.ui_splash);
        mbSplashHandler.loadAndShow(view);
    }

    private void adSplashAdShow(){
    }

    private void adSplashAdClose(){
    }

    public void adMTGRewardAdShowVideo() {
    }

    @Override
    protected void goNext() {
    }

}
