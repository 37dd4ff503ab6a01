/*
 * Builds a help and settings page on top of the base page activity. onCreate inflates the help
 * layout into the inherited frame, sizes the center box from frame resources, and wires four check
 * buttons plus share, repair and feedback buttons. Each check button mirrors one boolean config
 * key: its selected state is read from the stored key at creation, and each click flips both the
 * key and the selection, then shows a confirmation. Sharing first opens a dialog that picks a
 * timeline or session scene, then builds a webpage message and sends it through wx_api. onCreate
 * creates wx_api only when isWXNeedShow() is true, and only in that case attaches the share
 * listener. The repair button rebuilds game records through the database handler after a
 * confirmation, and the feedback button opens an email chooser.
 */
package com.ralritec.libFKTZ;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralritec.libFunction.SystemPackage;
import com.ralritec.libFunction.SystemPublic;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;

public abstract class AppHelpActivity extends AppBasePageActivity {
    public static AudioManager audiomanage;
    public LinearLayout uiPageCenterBox;
    /**
     * These views are looked up in onCreate. For each check button, the selected state is kept
     * equal to its stored config key by the matching listener below.
     */
    public View uiButtonSound;
    public View uiButtonMusic;
    public View uiButtonAnswer;
    public View uiButtonAdWifi;

    /**
     * Created and registered in onCreate only when isWXNeedShow() holds. The share listener is
     * attached in the same branch, so goShareToWXScene is reached through the button only after
     * this handle exists.
     */
    public IWXAPI wx_api;

    /**
     * Flips CONFIG_SOUND by reading the stored value and writing its negation, then setting the
     * button selection to the new value. It also updates the inherited appIsSoundOpen flag, which
     * the other three toggles leave alone. Example: stored true gives a deselected button, key
     * false, flag false, and the sound-off message.
     */
    private View.OnClickListener clickListener_sound = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            appPlaySound(7);
            if (FrameConfig.getConfigBoolean(AppHelpActivity.this, "CONFIG_SOUND")) {
                uiButtonSound.setSelected(false);
                FrameConfig.setConfig(AppHelpActivity.this, "CONFIG_SOUND", false);
                appIsSoundOpen = false;
                appAlertSuccess(getResources().getString(R.string.help_alert_sound_off));
            } else {
                uiButtonSound.setSelected(true);
                FrameConfig.setConfig(AppHelpActivity.this, "CONFIG_SOUND", true);
                appIsSoundOpen = true;
                appAlertSuccess(getResources().getString(R.string.help_alert_sound_on));
            }
        }
    };

    /**
     * Same flip pattern for CONFIG_MUSIC. Only the stored key and the button selection change; no
     * in-memory flag is updated.
     */
    private View.OnClickListener clickListener_music = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            appPlaySound(7);
            if (FrameConfig.getConfigBoolean(AppHelpActivity.this, "CONFIG_MUSIC")) {
                uiButtonMusic.setSelected(false);
                FrameConfig.setConfig(AppHelpActivity.this, "CONFIG_MUSIC", false);
                appAlertSuccess(getResources().getString(R.string.help_alert_music_off));
            } else {
                uiButtonMusic.setSelected(true);
                FrameConfig.setConfig(AppHelpActivity.this, "CONFIG_MUSIC", true);
                appAlertSuccess(getResources().getString(R.string.help_alert_music_on));
            }
        }
    };

    /**
     * Flips CONFIG_ANSWER. The confirmation shown uses the shake on/off strings.
     */
    private View.OnClickListener clickListener_answer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            appPlaySound(7);
            if (FrameConfig.getConfigBoolean(AppHelpActivity.this, "CONFIG_ANSWER")) {
                uiButtonAnswer.setSelected(false);
                FrameConfig.setConfig(AppHelpActivity.this, "CONFIG_ANSWER", false);
                appAlertSuccess(getResources().getString(R.string.help_alert_shake_off));
            } else {
                uiButtonAnswer.setSelected(true);
                FrameConfig.setConfig(AppHelpActivity.this, "CONFIG_ANSWER", true);
                appAlertSuccess(getResources().getString(R.string.help_alert_shake_on));
            }
        }
    };

    /**
     * Flips CONFIG_ADWIFI and shows the ad on/off strings.
     */
    private View.OnClickListener clickListener_adwifi = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            appPlaySound(7);
            if (FrameConfig.getConfigBoolean(AppHelpActivity.this, "CONFIG_ADWIFI")) {
                uiButtonAdWifi.setSelected(false);
                FrameConfig.setConfig(AppHelpActivity.this, "CONFIG_ADWIFI", false);
                appAlertSuccess(getResources().getString(R.string.help_alert_ad_off));
            } else {
                uiButtonAdWifi.setSelected(true);
                FrameConfig.setConfig(AppHelpActivity.this, "CONFIG_ADWIFI", true);
                appAlertSuccess(getResources().getString(R.string.help_alert_ad_on));
            }
        }
    };

    /**
     * Rechecks isWXNeedShow() at click time. If it is false, the listener plays sound 3, shows the
     * not-installed error and returns before goShareToWX, so wx_api is never used on that path.
     */
    private View.OnClickListener clickListener_wx_share = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isWXNeedShow()) {
                appPlaySound(3);
                appAlertError(getResources().getString(R.string.info_wx_notinstall));
                return;
            }
            appPlaySound(7);
            goShareToWX();
        }
    };

    private View.OnClickListener clickListener_fix = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goFixGameStatus();
        }
    };

    /**
     * Asks for confirmation first, and only the confirm callback touches the database. Cancel
     * passes a null listener and does no database work.
     */
    private void goFixGameStatus() {
        appPlaySound(7);
        new SweetAlertDialog(AppHelpActivity.this, 6)
                .setTitleText(getResources().getString(R.string.info_ok))
                .setContentText(getString(R.string.info_help_fix))
                .setConfirmText(getResources().getString(R.string.info_ok))
                .setCancelText(getResources().getString(R.string.info_cancel))
                .showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The handler is opened and closed inside this callback. fixGameRecord
                        // receives the current appIsVip flag, and the same dialog is then switched
                        // to the success message instead of a new one being opened.
                        DatabaseHandler db = new DatabaseHandler(AppHelpActivity.this);
                        db.fixGameRecord(appIsVip);
                        db.close();
                        appAlertDialgeChangeSuccess(sDialog, getResources().getString(R.string.info_help_fix_ok));
                    }
                }).setCancelClickListener(null).show();
    }

    private View.OnClickListener clickListener_fb = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/html");  //Html邮件格式，字符串是普通字符串
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{appString(R.string.fb_email_address)}); //收件人地址，为字符串数组
            String emailSubject = appString(R.string.fb_email_title);
            // The format string is filled with four values in this order: app name, package
            // version, the UMENG_CHANNEL manifest meta value, and the stored FC_PUSH_TOKEN. Its
            // placeholders must match that order.
            String emailBody = String.format(appString(R.string.fb_email_content), appString(R.string.app_name), SystemPackage.version(AppHelpActivity.this), SystemPublic.getMetaValue(AppHelpActivity.this, "UMENG_CHANNEL"), FrameConfig.getConfigString(AppHelpActivity.this, "FC_PUSH_TOKEN"));
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject); //邮件主题
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody); //邮件内容
            startActivity(Intent.createChooser(emailIntent, appString(R.string.fb_email_select))); //调用外部程序

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The help layout is inflated and appended to the inherited uiFrame before the child ids
        // below are looked up.
        View uiPage = View.inflate(this, R.layout.libfktz_page_help, null);
        uiFrame.addView(uiPage);

        uiPageCenterBox = (LinearLayout) findViewById(R.id.ui_page_center_box);
        uiPageCenterBox.setBackgroundResource(FrameResource.getResourceID(this, R.string.r_help_table_bg));
        // Background and layout params both come from the same r_help_table_bg resource entry, so
        // the box size follows that resource.
        LinearLayout.LayoutParams paramsPageCenterBox = FrameResource.getResourceLayoutParams(this, R.string.r_help_table_bg);
        uiPageCenterBox.setLayoutParams(paramsPageCenterBox);
        // Top padding scales with device width at 26/640 of it, using integer division. For
        // example, a width of 1080 gives 1080*26/640 = 43.875, truncated to 43 pixels.
        uiPageCenterBox.setPadding(0, uiDeviceWidth * 26 / 640, 0, 0);


        // Each of the four check buttons follows the same steps: shared check-button background,
        // selection set from its stored key, then its flip listener. Without the initial selection
        // step, the button would not match the stored value until the first click.
        uiButtonSound = (Button) findViewById(R.id.ui_button_sound);
        uiButtonSound.setBackgroundResource(FrameResource.getResourceID(this, R.string.r_ic_check_button));
        if (FrameConfig.getConfigBoolean(AppHelpActivity.this, "CONFIG_SOUND")) {
            uiButtonSound.setSelected(true);
        } else {
            uiButtonSound.setSelected(false);
        }
        uiButtonSound.setOnClickListener(clickListener_sound);

        uiButtonMusic = (Button) findViewById(R.id.ui_button_music);
        uiButtonMusic.setBackgroundResource(FrameResource.getResourceID(this, R.string.r_ic_check_button));
        if (FrameConfig.getConfigBoolean(AppHelpActivity.this, "CONFIG_MUSIC")) {
            uiButtonMusic.setSelected(true);
        } else {
            uiButtonMusic.setSelected(false);
        }
        uiButtonMusic.setOnClickListener(clickListener_music);

        uiButtonAdWifi = (Button) findViewById(R.id.ui_button_adwifi);
        uiButtonAdWifi.setBackgroundResource(FrameResource.getResourceID(this, R.string.r_ic_check_button));
        if (FrameConfig.getConfigBoolean(AppHelpActivity.this, "CONFIG_ADWIFI")) {
            uiButtonAdWifi.setSelected(true);
        } else {
            uiButtonAdWifi.setSelected(false);
        }
        uiButtonAdWifi.setOnClickListener(clickListener_adwifi);

        uiButtonAnswer = (Button) findViewById(R.id.ui_button_answer);
        uiButtonAnswer.setBackgroundResource(FrameResource.getResourceID(this, R.string.r_ic_check_button));
        if (FrameConfig.getConfigBoolean(AppHelpActivity.this, "CONFIG_ANSWER")) {
            uiButtonAnswer.setSelected(true);
        } else {
            uiButtonAnswer.setSelected(false);
        }
        uiButtonAnswer.setOnClickListener(clickListener_answer);


        // When isWXNeedShow() holds, the WeChat API is created, registered with the WX_ID meta
        // value, handed the launching intent and the share button is wired. Otherwise the whole
        // share row is hidden, so no share listener is attached.
        if (isWXNeedShow()) {
            appError(SystemPublic.getMetaValue(this, "WX_ID"));
            wx_api = WXAPIFactory.createWXAPI(this, SystemPublic.getMetaValue(this, "WX_ID"), true);
            wx_api.registerApp(SystemPublic.getMetaValue(this, "WX_ID"));
            wx_api.handleIntent(getIntent(), new WXEntryActivity());
            findViewById(R.id.ui_button_share).setOnClickListener(clickListener_wx_share);
        } else {
            findViewById(R.id.ui_page_help_item_share).setVisibility(View.GONE);
        }

        // The repair and feedback buttons are wired whatever the share check returned.
        findViewById(R.id.ui_button_fix).setOnClickListener(clickListener_fix);
        findViewById(R.id.ui_button_fb).setOnClickListener(clickListener_fb);

    }

    /**
     * Both lifecycle overrides only delegate to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds a webpage message from resource strings and the launcher icon, then sends it to the
     * given scene. The analytics share event is recorded only if sendReq returns without throwing.
     * Any exception thrown inside the try, including one from a null wx_api, is caught and passed
     * to appError as both its string form and its message.
     */
    private void goShareToWXScene(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        try {
            webpage.webpageUrl = FrameResource.getResourceString(this, R.string.sdk_wx_url);
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = FrameResource.getResourceString(this, R.string.sdk_wx_title);
            msg.description = FrameResource.getResourceString(this, R.string.sdk_wx_content);
            msg.thumbData = SystemPublic.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds, as a string, serves as the request's transaction
            // id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = scene;
            req.message = msg;

            wx_api.sendReq(req);
            MobclickAgent.onEvent(AppHelpActivity.this, getResources().getString(R.string.v_um_event_share_wx));
        } catch (Exception e) {
            appError(e.toString());
            appError(e.getMessage());
        }
    }

    /**
     * The confirm button shares to WXSceneTimeline and the cancel button shares to WXSceneSession.
     * Each one sends before dismissing the dialog, so the choice is made before any request is
     * built.
     */
    private void goShareToWX() {
        new SweetAlertDialog(AppHelpActivity.this, 8)
                .setTitleText(getResources().getString(R.string.help_wxshare_title))
                .setContentText(getResources().getString(R.string.help_wxshare_content))
                .setConfirmText(getResources().getString(R.string.help_wxshare_timeline))
                .setCancelText(getResources().getString(R.string.help_wxshare_session))
                .showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        goShareToWXScene(SendMessageToWX.Req.WXSceneTimeline);
                        sDialog.dismiss();
                    }
                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        goShareToWXScene(SendMessageToWX.Req.WXSceneSession);
                        sDialog.dismiss();
                    }
                }).show();
    }

}
