/*
 * Startup screen that shows the version and channel, a logo and a prompt, and initializes config
 * off the main thread before handing control to the subclass through goNext. onCreate starts
 * MyThread, which sleeps 100 ms, runs goInit (new-install defaults, then per-version resets) and
 * messages handlerLoading. That handler runs on the main thread, waits another 1000 ms and calls
 * goNext. handlerLoading must be assigned before the thread starts. IWXAPI and StatService
 * registration also run in onCreate.
 */
package com.ralritec.libFKTZ;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralritec.libFunction.SystemPublic;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.util.Date;

public abstract class AppLoading extends AppBaseActivity  {

    public LinearLayout uiPageCenter;
    public TextView uiAppVersion;
    public String strAppVersion = "";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the version shown when the package lookup fails.
        strAppVersion = "1.0.0";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            strAppVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        View viewPageMenu = View.inflate(this, R.layout.libfktz_page_loading, null);
        uiFrame.setBackgroundResource ( FrameResource.getResourceID(this,R.string.r_bg_app));
        uiFrame.addView(viewPageMenu);


        uiAppVersion = findViewById(R.id.ui_app_version);
        // The version label combines versionName and appChannel.
        uiAppVersion.setText(String.format(getResources().getString(R.string.label_version),strAppVersion + " "+appChannel));

        uiPageCenter = findViewById(R.id.ui_page_center);
        uiPageCenter.removeAllViews();
        ImageView v;

        v = new ImageView(this); v.setImageResource(FrameResource.getResourceID(this,R.string.r_ic_loading_logo))  ;
        LinearLayout.LayoutParams rp = FrameResource.getResourceLayoutParams(this,R.string.r_ic_loading_logo);
        v.setLayoutParams(rp);
        uiPageCenter.addView(v);
        v = new ImageView(this); v.setImageResource(FrameResource.getResourceID(this,R.string.r_ic_loading_prompt));
        rp = FrameResource.getResourceLayoutParams(this,R.string.r_ic_loading_prompt);
        v.setLayoutParams(rp);
        Animation fadeInAnimation= AnimationUtils.loadAnimation(this,R.anim.fade_in);
        // Sets the fade-in length to 600 ms, replacing the duration from the fade_in resource.
        fadeInAnimation.setDuration(600);
        v.setAnimation(fadeInAnimation);
        uiPageCenter.addView(v);


        // Assigned before the worker starts, because the worker sends its completion message
        // through this field.
        handlerLoading = new HandlerLoading();
        MyThread thread=new MyThread();
        // goInit, and anything a subclass adds to it, runs on this worker thread, not the main
        // thread.
        new Thread(thread).start();

        goWXRegister();
        goMTARegister();
    }



    class MyThread implements Runnable {

        public void run() {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            goInit();

            //发送handler消息
            Message msg = new Message();
            // The message only carries status 1, and handleMessage does not read its content.
            Bundle data = new Bundle();
            data.putInt("status", 1);
            msg.setData(data);
            handlerLoading.sendMessage(msg);

        }
    }


    /**
     * Created in onCreate with the no-argument constructor, so it binds to the main thread's
     * Looper and handleMessage runs there.
     */
    class HandlerLoading extends Handler {
        public HandlerLoading(){
        }

        public HandlerLoading(Looper L){
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Any message schedules goNext 1000 ms later on the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    goNext();
                }
            }, 1000);
        }
    }

    /**
     * Install defaults come first, then version resets. When both apply, the fixed bonus times
     * written by the version branch replace the ones just written for a new install.
     */
    public void goInit(){
        //初始化变量

        goAppInitConfig();

        goAppInitUpdate();


    }

    private void goAppInitConfig() {
        appDebug("init config ,CONFIG_TIME_INSTALL:"+FrameConfig.getConfigString(this,"CONFIG_TIME_INSTALL"));
        // An empty install time marks the first run. Defaults are written only then, and the
        // install time stored below stops this branch from running again.
        if(FrameConfig.getConfigString(this,"CONFIG_TIME_INSTALL").equalsIgnoreCase("")) {
            // Music and sound start off when logEnable is set, and on otherwise.
            FrameConfig.setConfig(this,R.string.config_play_music,!logEnable);
            FrameConfig.setConfig(this,R.string.config_play_sound,!logEnable);
            FrameConfig.setConfig(this,R.string.config_shake_show_answer,true);   //默认开启震动
            FrameConfig.setConfig(this,R.string.config_show_ad_wifi,false);

            FrameConfig.setConfig(this,"CONFIG_TIME_INSTALL",SystemPublic.time2String(new Date(System.currentTimeMillis())));
            FrameConfig.setConfig(this,"CONFIG_LASTGAMEUNLOCK",20);
            FrameConfig.setConfig(this,"CONFIG_SOUND",true);
            FrameConfig.setConfig(this,"CONFIG_ANSWER",true);

            // A new install gets the three bonus times from SystemPublic.dateDiff(now, -1) and a
            // stored streak payout of 0.
            FrameConfig.setConfig(this,"FC_COIN_EVERYDAY_SHARE_UPDATETIME",SystemPublic.time2String(SystemPublic.dateDiff(new Date(System.currentTimeMillis()),-1)));
            FrameConfig.setConfig(this,"FC_COIN_EVERYDAY_AD_UPDATETIME",SystemPublic.time2String(SystemPublic.dateDiff(new Date(System.currentTimeMillis()),-1)));
            FrameConfig.setConfig(this,"FC_COIN_EVERYDAY_UPDATETIME",SystemPublic.time2String(SystemPublic.dateDiff(new Date(System.currentTimeMillis()),-1)));
            FrameConfig.setConfig(this,"FC_COIN_EVERYDAY_UPDATECOIN",0);

            FrameConfig.setConfig(this,"CONFIG_MUSIC",true);
            FrameConfig.setConfig(this,"CONFIG_ADWIFI",false);
        }
    }

    private void goAppInitUpdate() {
        String version_last = FrameConfig.getConfigString(this,"CONFIG_VERSION");
        appDebug("init update ,current version:"+ strAppVersion +"/version_last:"+version_last);
        // Any change in versionName, in either direction, triggers the reset.
        if(!strAppVersion.equalsIgnoreCase(version_last) ) {
            FrameConfig.setConfig(this, "CONFIG_TIME_UPDATE", SystemPublic.time2String(new Date(System.currentTimeMillis())));
            FrameConfig.setConfig(this, "CONFIG_VERSION", strAppVersion);

            // Resets the daily and ad bonus times to a fixed past string and the streak payout to
            // 0. The share bonus time is left unchanged.
            FrameConfig.setConfig(this,"FC_COIN_EVERYDAY_AD_UPDATETIME","2000-1-1 0:00:00");
            FrameConfig.setConfig(this,"FC_COIN_EVERYDAY_UPDATETIME","2000-1-1 0:00:00");
            FrameConfig.setConfig(this,"FC_COIN_EVERYDAY_UPDATECOIN",0);

            FrameConfig.setConfig(this,"CONFIG_MUSIC",true);
            FrameConfig.setConfig(this,"CONFIG_ADWIFI",false);
        }
    }

    private void goMTARegister() {
        // Stat debug output follows logEnable, and lifecycle callbacks are registered on the
        // Application.
        StatConfig.setDebugEnable(logEnable);
        /***** 在应用启动的时候初始化MTA合法性监控 *****/
        StatService.registerActivityLifecycleCallbacks(this.getApplication());
    }
    private void goWXRegister() {
        // Registration happens only when isWXNeedShow returns true; otherwise api stays null.
        if(isWXNeedShow())
        {
            //微信注册
            api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
            api.registerApp("WX_APP_ID_PLACEHOLDER");
        }
    }

    HandlerLoading handlerLoading;

    /**
     * Called on the main thread 1000 ms after goInit finishes.
     */
    protected abstract void goNext();
}
