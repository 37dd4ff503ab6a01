/*
 * Runs an interstitial video ad for the home screen. The constructor builds one
 * MBInterstitialVideoHandler bound to homeActivity and registers its listener. adMTGPopupAdLoad
 * requests a video, and adMTGPopupAdShow plays it only after onVideoLoadSuccess has set
 * popupADLoaded. That flag is the state shared between the SDK callbacks and the show method, so
 * the order is: load, wait for the callback, then show. When the viewer closes the ad after
 * watching it to the end, onAdCloseWithIVReward grants coins and records an ad event on
 * homeActivity.
 */
package com.ralritec.appchinesewordcross;

import android.util.Log;

import com.ralritec.libFKTZ.LibHomeActivity;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;

public class HomeAdMTGPopup extends LibHomeActivity {

    private boolean popupADLoaded;
    private String TAG;
    private String PlacementID;
    private String UnitID;
    private MBInterstitialVideoHandler mInterstitialVideoHandler;

    /**
     * The activity the handler is bound to, and the one coins and events go to, rather than this
     * object's own inherited activity state.
     */
    private LibHomeActivity homeActivity;

    public HomeAdMTGPopup( LibHomeActivity activity) {
        homeActivity = activity;
        popupADLoaded = false;

        TAG = "MTG";

        PlacementID = "222270";
        UnitID = "307136";
        // Built once per instance. Every load and show reuses this handler and its listener.
        mInterstitialVideoHandler = new MBInterstitialVideoHandler(homeActivity, PlacementID, UnitID);

        mInterstitialVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
            @Override
            public void onLoadSuccess(String placementId, String unitId) {
                // This callback leaves popupADLoaded false, so a show attempted at this point
                // still does nothing until the video itself is ready.
                appError("onLoadSuccess");
            }

            @Override
            public void onVideoLoadSuccess(String placementId, String unitId) {
                appError("onVideoLoadSuccess");
                // The only place the flag turns true. adMTGPopupAdShow clears it, so each loaded
                // video is shown once and the next show waits for another load.
                popupADLoaded = true;
            }

            @Override
            public void onVideoLoadFail(String errorMsg) {
                // The flag stays false after a failure, so show calls do nothing until
                // adMTGPopupAdLoad is called again and the video loads.
                appError("onVideoLoadFail errorMsg:" + errorMsg);
            }

            @Override
            public void onAdShow() {
                appError("onAdShow");
            }

            @Override
            public void onShowFail(String errorMsg) {
                appError("onShowFail=" + errorMsg);
            }

            @Override
            public void onAdClose(boolean isCompleteView) {
                Log.e(TAG, "onAdClose rewardinfo :isCompleteView：" + isCompleteView);
            }

            @Override
            public void onVideoAdClicked(String placementId, String unitId) {
                Log.e(TAG, "onVideoAdClicked");
            }

            @Override
            public void onVideoComplete(String placementId, String unitId) {
                Log.e(TAG, "onVideoComplete");
            }

            @Override
            public void onAdCloseWithIVReward(boolean isCompleteView, int rewardAlertStatus) {
                Log.e(TAG, "onAdCloseWithIVReward");

                if (isCompleteView) {
                    Log.e(TAG, "Video playback/playable is complete.");
                } else {
                    Log.e(TAG, "Video playback/playable is not complete.");
                }
                // These are three independent checks, so a status other than these three constants
                // logs nothing here.
                if (rewardAlertStatus == MBridgeConstans.IVREWARDALERT_STATUS_NOTSHOWN) {
                    Log.e(TAG, "The dialog is not show.");
                }
                if (rewardAlertStatus == MBridgeConstans.IVREWARDALERT_STATUS_CLICKCONTINUE) {
                    Log.e(TAG, "The dialog's continue button clicked.");
                }
                if (rewardAlertStatus == MBridgeConstans.IVREWARDALERT_STATUS_CLICKCANCEL) {
                    Log.e(TAG, "The dialog's cancel button clicked.");
                }

                // Coins are granted only when the video was watched to completion (isCompleteView
                // true). The dialog status rewardAlertStatus is logged but does not affect the reward.
                if (isCompleteView) {
                    goAwardAddCoin(homeActivity);
                    // The event goes under event_ad_click with value 1 and label "ad_award", the
                    // same as in the rewarded video path.
                    appEvent(R.string.event_ad_click, 1, "ad_award", homeActivity);// 广告
                }
            }

            @Override
            public void onEndcardShow(String placementId, String unitId) {
                Log.e(TAG, "onEndcardShow");
            }
        });
    }

    public void adMTGPopupAdLoad() {
        appError("adMTGPopupAdLoad");
        // load only starts the request. Success or failure arrives later through the listener
        // above.
        mInterstitialVideoHandler.load();
    }

    public void adMTGPopupAdShow() {
        appError("adMTGPopupAdShow");
        // The flag is cleared before show, so a second call, or a retry after onShowFail, does
        // nothing until another load succeeds.
        if (popupADLoaded) {
            popupADLoaded = false;
            mInterstitialVideoHandler.show();
        }
    }

    /**
     * The navigation hooks required by LibHomeActivity are left empty, because this object only
     * drives the ad.
     */
    @Override
    protected void goIntentPlay(int nextWorld, int nextLevel) {
    }

    @Override
    protected void goIntentWorld(int nextWorld) {
    }

    @Override
    protected void goIntentAward() {
    }

    @Override
    protected void goIntentConfig() {
    }

    @Override
    protected void goIntentAchievements(int nextWorld) {
    }

}
