/*
 * Home screen that configures the popup-ad and offer-wall SDKs from AppSDKConfig values before the
 * inherited layout is built, then adds the title image and routes the menu buttons to the level
 * list, the last game, help, coins and shop. Offer-wall rewards arrive through AppActiveListener:
 * the reported count is parked in intReward, consumed on the platform, and only credited with
 * appUserCoinAdd once that consume succeeds. Each resume bumps intResumeCount, which drives a
 * periodic coin prompt that stops for good once CONFIG_AD_PROMPT is stored as true.
 */
package com.ralritec.appchinesewordcross;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adcocoa.sdk.AdcocoaPopupAd;
import com.bodong.dianjinweb.DianJinPlatform;
import com.bodong.dianjinweb.listener.AppActiveListener;
import com.bodong.dianjinweb.listener.ConsumeListener;
import com.ralritec.libFKTZ.FrameConfig;
import com.ralritec.libFKTZ.AppHomeActivity;
import com.ralritec.libFKTZ.AppSDKConfig;

public class HomeActivity extends AppHomeActivity {
    /**
     * Counts resumes of this instance only; it starts at 0 again whenever the activity is
     * recreated.
     */
    int intResumeCount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Ids and keys come from AppSDKConfig; djId must parse as an int below, or
        // Integer.parseInt throws and onCreate stops before the layout exists.
        String djId=AppSDKConfig.getSDKConfig(HomeActivity.this,"flag_dianjin_id");
        String djKey=AppSDKConfig.getSDKConfig(HomeActivity.this,"flag_dianjin_key");
        String adcocoaId=AppSDKConfig.getSDKConfig(HomeActivity.this,"flag_adcocoa_id");

        AdcocoaPopupAd.setPlatformId(adcocoaId);   //设置平台id
        AdcocoaPopupAd.init(this);     // 初始化插屏广告
        DianJinPlatform.initialize(this, Integer.parseInt(djId), djKey, 1001);    //推荐积分墙配置，在super.onCreate(savedInstanceState)之前调用
        DianJinPlatform.hideFloatView(this);   // 隐藏小图标

        super.onCreate(savedInstanceState);
        //主页图片配置
        RelativeLayout uiPageTop=(RelativeLayout) findViewById(R.id.ui_page_top);
        ImageView uiImageTitle=new ImageView(HomeActivity.this);
        uiImageTitle.setImageResource(AppSDKConfig.getResourceConfig(HomeActivity.this,"flag_image_title"));
        uiPageTop.addView(uiImageTitle);
        ((View) findViewById(R.id.ui_button_play).getParent()).setVisibility(View.VISIBLE);
        // The shop box is hidden here, although the shop button still gets a listener below.
        findViewById(R.id.ui_button_shop_box).setVisibility(View.GONE);
        findViewById(R.id.ui_button_play).setOnClickListener(clickListener_Activity);
        findViewById(R.id.ui_button_continue).setOnClickListener(clickListener_Activity);
        findViewById(R.id.ui_button_help).setOnClickListener(clickListener_Activity);
        findViewById(R.id.ui_button_shop).setOnClickListener(clickListener_Activity);
        findViewById(R.id.ui_button_coin).setOnClickListener(clickListener_Activity);
        DianJinPlatform.setAppActivedListener(new AppActiveListener() {
            @Override
            public void onSuccess(long count) {
                // Stored in a field because the inner ConsumeListener reads it later; it is reset
                // to 0 only after the consume succeeds, so a failed consume leaves the last count
                // in place.
                intReward = (int) count;

                DianJinPlatform.consume(HomeActivity.this, count, new ConsumeListener() {
                    @Override
                    public void onSuccess() {
                        appUserCoinAdd(intReward);
                        intReward = 0;
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        appDebug("AppActiveListener onError");
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                appDebug("AppActiveListener onError");
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
        appUpdateNavBar();

        intResumeCount++;

        boolean appADPrompt= FrameConfig.getConfigBoolean(HomeActivity.this, "CONFIG_AD_PROMPT");
        // With the counter incremented just above, the prompt appears on the 3rd, 8th, 13th resume
        // and so on (count % 5 == 3), as long as CONFIG_AD_PROMPT has not been set.
        if((intResumeCount% 5 ==3) && (!appADPrompt)){
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            // Not cancelable, so only the two buttons close it; the positive button goes to
            // goCoin, which also sets the flag that ends these prompts.
            builder.setTitle("免费下载应用赚取金币？").setCancelable(false).setIcon(R.drawable.ic_launcher).setPositiveButton("好的", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    goCoin();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create();
            builder.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Ad resources are released before the superclass tears the activity down.
        AdcocoaPopupAd.destroy(this);        // 注销插屏广告
        super.onDestroy();
    }

    private View.OnClickListener clickListener_Activity = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every click plays sound 7 first; an id not listed below does nothing else.
            appPlaySound(7);
            switch (v.getId()) {
                case R.id.ui_button_continue:
                    goContinue();
                    break;
                case R.id.ui_button_play:
                    goPlay();
                    break;
                case R.id.ui_button_shop:
                    goShop();
                    break;
                case R.id.ui_button_coin:
                    goCoin();
                    break;
                case R.id.ui_button_help:
                    goHelp();
                    break;
            }
        }
    };

    /**
     * Menu entries 1 to 3 mirror the play, continue and help buttons, each with sound 4 in place
     * of the button sound.
     */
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
        appCheckGameUpdate();
    }

    private void goPlay(){
        Intent intent = new Intent(this, LevelActivity.class);
        startActivity(intent); //运行括号内容的Activity
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    private void goContinue(){
        // A stored game id above 0 means there is a game to reopen; it is passed as the "id" extra
        // to PlayActivity.
        if (FrameConfig.getConfigInt(HomeActivity.this,"CONFIG_LASTGAMEID")>0) {
            Intent intent = new Intent(this, PlayActivity.class);
            intent.putExtra("id", FrameConfig.getConfigInt(HomeActivity.this, "CONFIG_LASTGAMEID"));
            startActivity(intent); //运行括号内容的Activity
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        else{
            // With no saved game, the waiting view is hidden and sound 3 plays instead of
            // navigating.
            appHide(R.id.uiWaiting);
            appPlaySound(3);
        }
    }
    /**
     * Offer-wall reward waiting to be credited; written and cleared by the AppActiveListener
     * callbacks in onCreate.
     */
    int intReward;
    private void goHelp(){
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent); //运行括号内容的Activity
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    private void goCoin(){
        // Setting this first makes the resume-count prompt in onResume never show again.
        FrameConfig.setConfig(HomeActivity.this,"CONFIG_AD_PROMPT",true);
        DianJinPlatform.showOfferWall(HomeActivity.this);
        // Calling onResume directly refreshes the navigation bar but also increments
        // intResumeCount, so it shifts when the next prompt would fall.
        onResume();
    }
    private void goShop(){
        // Credits a fixed 100 coins and reruns onResume, which again increments intResumeCount.
        appUserCoinAdd(100);
        onResume();
    }
}
