/*
 * Measures the screen, installs a shared frame layout and keeps coin, VIP and sound state backed
 * by FrameConfig for activities built on it. onCreate must run before any other method here, since
 * it sets uiFrame, uiWaiting and appSound. onResume reloads the sound flag and coin count, so
 * changes made in other screens show up. The coin methods write the stored totals first and then
 * refresh the cached appUserCoin, and the alert helpers show a dialog that closes itself after two
 * seconds.
 */
package com.ralritec.libFKTZ;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralritec.libActivity.ActivityBase;
import com.ralritec.libFunction.SystemPackage;
import com.ralritec.libFunction.SystemPublic;
import com.ralritec.libFunction.SystemSound;
import com.umeng.analytics.MobclickAgent;

public abstract class AppBaseActivity extends ActivityBase {
    //以下设置为引用用基础的ID参考，以提高ID不冲突的概率
    public static final int uiIDStart =1000;
    public static final int uiIDStart2=2000;
    public static final int uiIDStart3=3000;

    public RelativeLayout uiFrame; //本地引用  
    public RelativeLayout uiWaiting; //本地引用  

    public int uiDeviceWidth; 
    public int uiDeviceHeight;
    public float uiDeviceDensity;
    public boolean uiDevicePad;
    public boolean uiDeviceSmall; //是否为小屏
    public String uiDeviceManufacturer,uiDeviceType;
    
    public boolean appIsVip=false; //全局是否为VIP账号
    public boolean appIsSoundOpen; //全局是否打开声音
    public int appUserCoin=0; //全局是否用户的金币
    public String appUserID=""; //全局用户的ID 
  
    private SystemSound appSound; //声音操作类的实例

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        uiDeviceWidth=getResources().getDisplayMetrics().widthPixels;
        uiDeviceHeight=getResources().getDisplayMetrics().heightPixels;
        uiDeviceDensity=getResources().getDisplayMetrics().density;
        uiDeviceManufacturer=Build.MANUFACTURER;
        uiDeviceType=Build.MODEL;
        // Swapping makes uiDeviceWidth always the shorter side, so the checks below do not depend
        // on orientation.
        if(uiDeviceWidth>uiDeviceHeight){
            int tmpInt=uiDeviceHeight; uiDeviceHeight=uiDeviceWidth; uiDeviceWidth=tmpInt;
        }
        // Small means a height to width ratio of at most 1.5: 480 by 720 gives exactly 1.5 and
        // counts as small, while 1080 by 1920 gives about 1.78 and does not. Pad means a short
        // side above 400 density-independent pixels: 1200 pixels at density 2 is 600 and counts,
        // while 1080 at density 3 is 360 and does not.
        uiDeviceSmall=((uiDeviceHeight*1.0/uiDeviceWidth)<=1.5);
        uiDevicePad=((uiDeviceWidth/uiDeviceDensity)>400);

        setContentView(R.layout.libfktz_base);
        uiFrame=(RelativeLayout)findViewById(R.id.uiFrame);
        uiWaiting=(RelativeLayout)findViewById(R.id.uiWaiting);

        //读取声音状态
        appSound=new SystemSound(this);
        appIsSoundOpen=FrameConfig.getConfigBoolean(this,"CONFIG_SOUND");
        appUserCoin=FrameConfig.getConfigInt(this,"GAME_COIN");
        // The VIP threshold is a string resource parsed as an int, so a non-numeric value throws
        // NumberFormatException here; VIP depends only on the ad coin total, not on the main coin
        // total.
        int default_coin_vipupgrade=Integer.parseInt(FrameResource.getResourceString(this,R.string.default_coin_vipupgrade));
        if(FrameConfig.getConfigInt(this,"GAME_COIN_AD")>=default_coin_vipupgrade)
            appIsVip=true;
	}
    
	@Override
	protected void onResume(){
		super.onResume();
        // Hides the waiting overlay that appWaiting shows, so returning to this screen clears it.
        uiWaiting.setVisibility(View.GONE);
		MobclickAgent.onResume(this);
        //读取声音状态
        appIsSoundOpen=FrameConfig.getConfigBoolean(this,"CONFIG_SOUND");
        appUserCoin=FrameConfig.getConfigInt(this,"GAME_COIN");
	}
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	
	public void appWaiting(){
        uiWaiting.setVisibility(View.VISIBLE);
    }
	
	@Override
    public void onBackPressed() {
        appPlaySound(14);
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }
	//播放返回音效并返回上一页
    public void appBack(){
        appPlaySound(14);
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }
    //增加金币并提示
    public void appUserCoinAdd(int cnt){
    	String tmpStr=getResources().getString(R.string.info_coinadded);
    	appUserCoinAdd(cnt,String.format(tmpStr, cnt));
    }
    /**
     * Reads the stored total rather than appUserCoin, so the cached value follows storage; an
     * empty or null message skips the alert, but the sound still plays.
     */
    public void appUserCoinAdd(int cnt,String str){
    	int i=FrameConfig.getConfigInt(this,"GAME_COIN");
    	i=i+cnt;
        FrameConfig.setConfig(this,"GAME_COIN",i);
        appPlaySound(8);
        if(!TextUtils.isEmpty(str)) {
            appAlert(str);
        }
        appUserCoin=i;
    }
    public void appUserCoinAdd(int cnt,String str,boolean isADCoin){
        int i;
        // Ad coins add to a separate GAME_COIN_AD total that can only turn VIP on here; the call
        // below then adds the same amount to GAME_COIN too.
        if(isADCoin) {
            i = FrameConfig.getConfigInt(this, "GAME_COIN_AD");
            i = i + cnt;
            int default_coin_vipupgrade=Integer.parseInt(FrameResource.getResourceString(this,R.string.default_coin_vipupgrade));
            if(i>=default_coin_vipupgrade)
                appIsVip=true;
            FrameConfig.setConfig(this, "GAME_COIN_AD", i);
        }
        appUserCoinAdd(cnt,str);
    }
    //扣除金币，金币不足时返回false
    public boolean appUserCoinUse(int cnt){
    	int i=FrameConfig.getConfigInt(this,"GAME_COIN");
    	// Fails without changing anything when the stored balance is short; for example, a balance
    	// of 5 with cnt 8 returns false, while cnt 5 leaves 0.
    	if(i>=cnt){
    		i=i-cnt;
	    	FrameConfig.setConfig(this,"GAME_COIN",i);

            appUserCoin=i;
    		return true;
    	}
    	return false;
    }
    //引用上面的基本操作，处理声音
    public void appPlaySound(int tagSound){
        appSound.play(appIsSoundOpen,tagSound,0);
    }

    public void appHide(int id){
    	if(findViewById(id)!=null)
    		findViewById(id).setVisibility(View.GONE);
    }
    
    public void appShow(int id){
    	if(findViewById(id)!=null)
    		findViewById(id).setVisibility(View.VISIBLE);
    }
    
    public void appAlertSuccess(String str){
        final SweetAlertDialog myAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(str)
                .showContentText(false);
        myAlertDialog.setCancelable(false);
        myAlertDialog.showCancelButton(false);
        myAlertDialog.show();
        // The Handler belongs to the calling thread's looper, so these helpers need a thread with
        // a looper, normally the UI thread; the user cannot cancel the dialog, and it closes after
        // 2000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                myAlertDialog.dismiss();
            }
        }, 2000); // millisecond
    }
    public void appAlertError(String str){
        final SweetAlertDialog myAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(str)
                .showContentText(false);
        myAlertDialog.setCancelable(false);
        myAlertDialog.showCancelButton(false);
        myAlertDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                myAlertDialog.dismiss();
            }
        }, 2000); // millisecond
    }
    public void appAlertErrorContent(String str){
        final SweetAlertDialog myAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(getResources().getString(R.string.info_error))
                .setContentText(str);
        myAlertDialog.setCancelable(false);
        myAlertDialog.showCancelButton(false);
        myAlertDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                myAlertDialog.dismiss();
            }
        }, 2000); // millisecond
    }
    public void appAlertDialgeChangeError(SweetAlertDialog sDialog, String str){
        final SweetAlertDialog myAlertDialog=sDialog;
        // Reuses a dialog already on screen, changes its title and type in place, then closes it
        // after the same two seconds.
        myAlertDialog
                .setTitleText(str)
                .showContentText(false)
                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                myAlertDialog.dismiss();
            }
        }, 2000); // millisecond
    }
    public void appAlertDialgeChangeSuccess(SweetAlertDialog sDialog, String str){
        final SweetAlertDialog myAlertDialog=sDialog;
        myAlertDialog
                .setTitleText(str)
                .showContentText(false)
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                myAlertDialog.dismiss();
            }
        }, 2000); // millisecond
    }
    public void appToggle(int id){
    	// Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE; a missing view is
    	// ignored.
    	if(findViewById(id)!=null)
    		if(findViewById(id).getVisibility()==View.VISIBLE)
    			findViewById(id).setVisibility(View.GONE);
    		else
    			findViewById(id).setVisibility(View.VISIBLE);
    }

    //判断是否要显示广告
    public boolean isADNeedShow(){
        // Ads are hidden only when the Wi-Fi-only setting is on and the current network is not
        // Wi-Fi.
        return !(FrameConfig.getConfigBoolean(this,"CONFIG_ADWIFI") && !SystemPublic.isNetworkWifi(this));
    }

    //判断微信是否需要显示
    public boolean isWXNeedShow(){
        return (!TextUtils.isEmpty(FrameResource.getResourceString(this,R.string.app_wx_enable)) && SystemPackage.isWeixinInstalled(this));
    }
}
