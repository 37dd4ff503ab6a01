/*
 * Drives a rewarded video ad offered from the home screen. adMTGRewardAdLoad asks
 * MBRewardVideoHandler for a video. When onVideoLoadSuccess fires, homeActivity's uiHomeAdBar
 * slides up into view. adMTGRewardAdShowVideo then plays the video if the handler reports it
 * ready. onAdClose grants coins for a completed view and always slides the bar back down. The bar
 * on homeActivity is the UI both paths share, so it is visible from a successful load until the ad
 * closes.
 */
package com.ralritec.appchinesewordcross;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.ralritec.libFKTZ.LibHomeActivity;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.RewardVideoListener;

public class HomeAdMTGReward extends LibHomeActivity {

	private boolean rewardADLoaded;
	private String TAG;
	private String PlacementID;
	private String UnitID;
	private MBRewardVideoHandler mMBRewardVideoHandler;

	private LibHomeActivity homeActivity;

	public HomeAdMTGReward(LibHomeActivity activity) {
		homeActivity = activity;
		rewardADLoaded = false;
		
		TAG = "MTG";

		PlacementID = "221257";
		UnitID = "304655";
		mMBRewardVideoHandler = new MBRewardVideoHandler(homeActivity,
				PlacementID, UnitID);
		mMBRewardVideoHandler
				.setRewardVideoListener(new RewardVideoListener() {
					@Override
					public void onLoadSuccess(String placementId, String unitId) {
						// TextUtils.isEmpty treats both null and "" as empty, so the log prints an
						// empty string instead of "null" for a missing placement id.
						Log.e(TAG,
								"onLoadSuccess: "
										+ (TextUtils.isEmpty(placementId) ? ""
												: placementId) + "  " + unitId);
						rewardADLoaded = true;
					}

					@Override
					public void onVideoLoadSuccess(String placementId,
							String unitId) {
						// The bar is shown straight from the load callback, so callers need
						// nothing beyond adMTGRewardAdLoad to make it appear.
						rewardADLoaded = true;
						adMTGRewardAdShow();
						Log.e(TAG,
								"onVideoLoadSuccess: "
										+ (TextUtils.isEmpty(placementId) ? ""
												: placementId) + "  " + unitId);
					}

					@Override
					public void onVideoLoadFail(String errorMsg) {
						Log.e(TAG, "onVideoLoadFail errorMsg:" + errorMsg);
					}

					@Override
					public void onAdShow() {
						Log.e(TAG, "onAdShow");
					}

					@Override
					public void onShowFail(String errorMsg) {
						Log.e(TAG, "onShowFail=" + errorMsg);
					}

					@Override
					public void onAdClose(boolean isCompleteView,
							String rewardName, float rewardAmount) {
						Log.e(TAG, "onAdClose rewardinfo :RewardName:"
								+ rewardName + "RewardAmout:" + rewardAmount
								+ " isCompleteView：" + isCompleteView);
						// Only a completed view pays. rewardName and rewardAmount are just logged,
						// so the coins given depend on goAwardAddCoin alone.
						if (isCompleteView) {
							goAwardAddCoin(homeActivity);
							appEvent(R.string.event_ad_click, 1, "ad_award", homeActivity);// 广告
						}
						// Runs after every close, completed or not, so the bar is hidden whether
						// or not coins were granted.
						adMTGRewardAdClose();
					}

					@Override
					public void onVideoAdClicked(String placementId,
							String unitId) {
						Log.e(TAG,
								"onVideoAdClicked : "
										+ (TextUtils.isEmpty(placementId) ? ""
												: placementId) + "  " + unitId);
						// Also shown to the player as a short toast, not only logged.
						Toast.makeText(homeActivity, "onVideoAdClicked", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onVideoComplete(String placementId,
							String unitId) {
						Log.e(TAG,
								"onVideoComplete : "
										+ (TextUtils.isEmpty(placementId) ? ""
												: placementId) + "  " + unitId);

					}

					@Override
					public void onEndcardShow(String placementId, String unitId) {
						Log.e(TAG,
								"onEndcardShow : "
										+ (TextUtils.isEmpty(placementId) ? ""
												: placementId) + "  " + unitId);

					}
				});
	}

	public void adMTGRewardAdLoad() {
		appError("adQQRewardAdInit");
		// load only starts the request. The bar appears later, from onVideoLoadSuccess.
		mMBRewardVideoHandler.load();
	}
	
    private void adMTGRewardAdShow() {
        //广告动画-展开
		homeActivity.uiHomeAdBar.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(homeActivity,R.anim.slide_up);
		homeActivity.uiHomeAdBar.setAnimation(animation);
    }
    
    private void adMTGRewardAdClose() {
        //广告动画-收起
		rewardADLoaded = false;
		// GONE rather than INVISIBLE, so the bar also stops taking layout space.
		homeActivity.uiHomeAdBar.setVisibility(View.GONE);
		Animation animation = AnimationUtils.loadAnimation(homeActivity,R.anim.slide_down);
		homeActivity.uiHomeAdBar.setAnimation(animation);
    }

    public void adMTGRewardAdShowVideo() {
        // When no video is ready the call does nothing, so a tap before a load completes is
        // ignored.
        if (mMBRewardVideoHandler.isReady()) {
            mMBRewardVideoHandler.show("1");
        }
    }
    
	/**
	 * The navigation hooks are empty here. Navigation stays with homeActivity.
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
