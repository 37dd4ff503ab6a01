/*
 * Home menu activity that routes its four menu callbacks to level selection, continuing the last
 * game, help and an update check, and runs a banner and an interstitial ad when isADNeedShow
 * allows. The interstitial depends on two flags shared by the resume logic and the ad listener:
 * isADWinLoad marks an ad as ready, and isADWinPreload marks a load started after a close that
 * must wait. onCreate creates and loads the interstitial, onResume shows it on every second
 * counted resume, and each close starts the next preload.
 */
package com.ralritec.appchinesewordcross;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ralritec.libFKTZ.FrameConfig;
import com.ralritec.libFKTZ.AppHomeActivity;
import com.ralritec.libFunction.SystemPublic;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

/**
 *
 * App游戏启动界面
 *
 */

public class Home extends AppHomeActivity {

	private final String GDT_APPID="YOUR_GDT_APP_ID";//应用的appId
	private final String GDT_BANNERID="YOUR_GDT_BANNER_ID";//广告条
	private final String GDT_WINID="YOUR_GDT_INTERSTITIAL_ID";//插屏
	private InterstitialAD mADWin;//插屏
	/**
	 * Set by onADReceive and cleared by onNoAD and onADClosed; goADWinShow calls show directly
	 * only while it is true.
	 */
	private boolean isADWinLoad=false;
	/**
	 * True only for the load begun in onADClosed; goADWinShow sets it back to false before it
	 * starts its own load.
	 */
	private boolean isADWinPreload=false;//关闭后预加载，等下次显示

    private BannerView bv;//广告条
	private static final int intResumeIndex=2;//每n次显示插屏广告
	/**
	 * Counts only resumes during which ads are enabled, starting from 0 for each new activity
	 * instance.
	 */
	private int intResumeCount=0;//当前次数

    @Override
    public boolean isADNeedShow() {
        // Ads need both the base class condition and a PUBLISH_DATE meta-data value that
        // SystemPublic.isAfterDate accepts.
        boolean blnResult=super.isADNeedShow();
        boolean blnAfterDate=SystemPublic.isAfterDate(SystemPublic.getMetaValue(this,"PUBLISH_DATE"));
        return  blnResult&&blnAfterDate;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        appShow(R.id.ui_home_ad_bar);
        // mADWin is created here, or by goADWinShow when ads were off at this point.
        if(isADNeedShow()){
            goADWinInit();
            goADBarShow();
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
        appError("onResume");
        if(isADNeedShow()){
            intResumeCount++;
            // With intResumeIndex 2, counts 1, 2, 3, 4 give skip, show, skip, show, so the first
            // resume after onCreate (count 1) never shows the interstitial.
            if(intResumeCount%intResumeIndex!=0){
                return;
            }
            goADWinShow();
        }
	}

	@Override
	protected void onDestroy() {
		// bv is assigned only in goADBarShow, which runs only when ads were enabled in onCreate,
		// so it can still be null here.
		if(bv!=null){
			bv.destroy();
		}
		super.onDestroy();
	}

    @Override
    protected void goMenu1() {
        appPlaySound(4);
        goPlay();
    }

    @Override
    protected void goMenu2() {
        appPlaySound(4);
        goContinue();
    }

    @Override
    protected void goMenu3() {
        appPlaySound(4);
        goHelp();
    }

    @Override
    protected void goMenu4() {
        // Unlike the other three menu entries, this one plays no sound first.
        goDownloadLevel();
    }

    /**
     *普通模式
     */
    private void goPlay(){
        Intent intent = new Intent(this, LevelActivity.class);//启动关卡模式
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void goPlay1(){
        Intent intent = new Intent(this, SelectActivity.class);
        intent.putExtra("id",0);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void goPlay2(){
        Intent intent = new Intent(this, LevelActivity.class);
        intent.putExtra("id",1);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     *继续游戏
     */
    private void goContinue(){
        // A stored id of 0 or less means there is nothing to continue, so sound 3 plays instead of
        // opening Play; the waiting overlay shown by the click is hidden again.
        if(FrameConfig.getConfigInt(this,"CONFIG_LASTGAMEID")>0) {
            Intent intent = new Intent(this, Play.class);
            intent.putExtra("id",FrameConfig.getConfigInt(this, "CONFIG_LASTGAMEID"));//记录最后一次进行的游戏
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }else{
            appHide(R.id.uiWaiting);
            appPlaySound(3);
        }
    }

    /**
     *跳到帮助
     */
    private void goHelp(){
        Intent intent = new Intent(this, Help.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    /**
     *跳到下载新关卡
     */
    private void goDownloadLevel(){
        appCheckGameUpdate();
    }

    private void goCoin(){
        // Calling onResume runs the full resume path, so it also advances intResumeCount and can
        // show the interstitial; goShop behaves the same way.
        onResume();
    }

    private void goShop(){
        onResume();
    }
    /**
     * 创建插屏广告并加载
     */
    private void goADWinInit() {
        // Called from onCreate and from goADWinShow when mADWin is null; isADWinPreload is false
        // at both points.
        mADWin=new InterstitialAD(this,GDT_APPID,GDT_WINID);//插屏
        mADWin.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                appError("onADReceive");
                // A load started from goADWinInit or goADWinShow displays as soon as it arrives,
                // not on the next resume; the preload after a close waits for goADWinShow.
                isADWinLoad=true;
                if(!isADWinPreload){
                    mADWin.show();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                appError("onNoAD");
                isADWinLoad=false;
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                // A click on the interstitial runs the base class daily coin check.
                appCheckCoinADEveryDay();
            }

            @Override
            public void onADClosed() {
                isADWinLoad=false;
                // The flag must be set before loadAD, because onADReceive reads it; without it the
                // next ad would appear as soon as this one closes.
                isADWinPreload=true;
                mADWin.loadAD();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {
                appError("onADOpened");
            }
        });
        mADWin.loadAD();
    }

    /**
     * 显示插屏，未加载完成时重新加载
     */
    private void goADWinShow() {
        // If nothing is loaded yet, this only starts a load (creating the ad first when ads were
        // off in onCreate). The show then comes from onADReceive.
        if(mADWin==null){
            goADWinInit();
        }else if(isADWinLoad){
            mADWin.show();
        }else{
            isADWinPreload=false;
            mADWin.loadAD();
        }
    }


	/**
	 * 建立应用广告条
	 */
	private void goADBarShow() {
        // Removing the container's children first means each build leaves exactly one banner in
        // it; the listener only logs results.
        if(isADNeedShow()) {
            RelativeLayout ui_home_ad_bar = (RelativeLayout) findViewById(R.id.ui_home_ad_bar);
            ui_home_ad_bar.removeAllViews();
            bv = new BannerView(this, ADSize.BANNER, GDT_APPID, GDT_BANNERID);
            // 注意：如果开发者的banner不是始终展示在屏幕中的话，请关闭自动刷新，否则将导致曝光率过低。
            // 并且应该自行处理：当banner广告区域出现在屏幕后，再调用loadAD方法。
            // 设置是否开启轮播
            bv.setRefresh(30);
            bv.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(AdError error) {
                    appError("BannerNoAD，eCode=" + error);
                }

                @Override
                public void onADReceiv() {
                    appError("ONBannerReceive");
                }
            });
            ui_home_ad_bar.addView(bv);
            bv.loadAD();
        }
	}
}
