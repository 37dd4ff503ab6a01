/*
 * Builds the settings screen: a background panel holding one row per on/off option, plus a
 * privacy-policy button. Each row's check button takes its selected state from FrameConfig under a
 * key read from a string resource, and it carries that key as its tag. One shared click listener
 * can therefore flip whichever setting was pressed. The listener reads the stored FrameConfig
 * value, not the button state, before toggling, and then sets the button to match.
 */
package com.ralritec.libFKTZ;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AppConfig extends AppBasePageActivity {

    public LinearLayout uiPageConfig;//页面wrap
    public LinearLayout uiPageConfigBg;//页面wrap背景
    public LinearLayout uiPageConfigItems;//页面设置wrap

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // appLogOn is called before super.onCreate, so it takes effect before any base-class setup
        // runs.
        appLogOn();// 打开调试日志
        super.onCreate(savedInstanceState);

        uiCreate();
    }

    /*
    画面更新
    */
    public void onResume() {
        super.onResume();

        appUpdateNavBar();
    }

    /*
    画面生成
     */
    private void uiCreate() {
        View vMain= View.inflate(this, R.layout.libfktz_page_config, null);
        uiFrame.addView(vMain);
        uiPageConfig = (LinearLayout) findViewById(R.id.uiPageConfig);
        uiPageConfigBg = new LinearLayout(this);
        uiPageConfigBg.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams paramsConfigBg = FrameResource.getResourceLayoutParams(this,R.string.id_page_config_bg);
        uiPageConfigBg.setBackgroundResource(R.drawable.ic_config_bg);


        uiPageConfigItems = new LinearLayout(this);
        uiPageConfigItems.setOrientation(LinearLayout.VERTICAL);

        // Each row's label is literal text, while its setting key comes from the named string
        // resource; another option needs only another call here with its own resource.
        uiPageConfigItems.addView(viewConfigItem(this, "播放背景音乐", R.string.config_play_music));
        uiPageConfigItems.addView(viewConfigItem(this, "开启游戏音效", R.string.config_play_sound));
        uiPageConfigItems.addView(viewConfigItem(this, "摇动显示答案", R.string.config_shake_show_answer));
        uiPageConfigItems.addView(viewConfigItem(this, "仅显示WIFI广告", R.string.config_show_ad_wifi));

        LinearLayout.LayoutParams paramsConfigItems = FrameResource.getResourceLayoutParams(this, R.string.id_page_config_items);
        uiPageConfigBg.addView(uiPageConfigItems,paramsConfigItems);

        // The items panel is nested in the background panel, which then goes into the page wrap
        // with its own resource-defined layout params.
        uiPageConfig.addView(uiPageConfigBg,paramsConfigBg);


        LinearLayout.LayoutParams paramsButtonPrivate= FrameResource.getResourceLayoutParams(this,R.string.id_page_config_button_private);
        Button configButtonPrivate = new Button(this);
        configButtonPrivate.setLayoutParams(paramsButtonPrivate);
        configButtonPrivate.setBackgroundResource(R.drawable.ic_button_privacy);
        // This tag is not read by clickListenerConfig, because this button has its own listener.
        configButtonPrivate.setTag("configButtonAward");
        configButtonPrivate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the address from config_privacy_url with ACTION_VIEW, leaving the choice
                // of app to the system.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.config_privacy_url)));
                startActivity(intent);
            }
        });
        // The privacy button is appended to the same items panel after the four option rows, so it
        // appears below them.
        uiPageConfigItems.addView(configButtonPrivate);

    }
    private View viewConfigItem(Context context, String text, int idConfig) {
        LinearLayout.LayoutParams paramsConfigItem = FrameResource.getResourceLayoutParams(this, R.string.id_page_config_item);
        LinearLayout view = new LinearLayout(context);
        LinearLayout.LayoutParams paramsConfigItemTitle = FrameResource.getResourceLayoutParams(this, R.string.id_page_config_item_title);
        TextView textView = new TextView(context);

        textView.setText(text);
        textView.setTextColor(FrameResource.getResourceColor(context, R.string.id_page_config_item_title));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FrameResource.getResourceFontSize(context, R.string.id_page_config_item_title));

        textView.setShadowLayer(1,0, 1, Color.WHITE);
        textView.setLayoutParams(paramsConfigItemTitle);
        view.addView(textView);

        LinearLayout.LayoutParams paramsConfigItemCheck = FrameResource.getResourceLayoutParams(this, R.string.id_page_config_item_check);
        Button button = new Button(context);
        button.setBackgroundResource(R.drawable.ic_config_check);
        button.setLayoutParams(paramsConfigItemCheck);
        // The selected state mirrors the boolean stored for this key at the time the row is built.
        button.setSelected(FrameConfig.getConfigBoolean(context, FrameResource.getResourceString(context, idConfig)));
        // The tag holds the config key itself, which clickListenerConfig reads back with
        // getTag().toString(); the toggle depends on this tag.
        button.setTag(FrameResource.getResourceString(context, idConfig));
        button.setOnClickListener(clickListenerConfig);
        view.addView(button);
        view.setLayoutParams(paramsConfigItem);
        return view;
    }
    /**
     * Shared by every option button. For example, if the stored value for a key is true, it writes
     * false and deselects the button; if it is false, it writes true and selects the button.
     */
    private View.OnClickListener clickListenerConfig = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppConfig appConfig = AppConfig.this;
            String type = v.getTag().toString();
            if (FrameConfig.getConfigBoolean(appConfig, type)) {
                FrameConfig.setConfig(appConfig, type, false);
                v.setSelected(false);
            } else {
                FrameConfig.setConfig(appConfig, type, true);
                v.setSelected(true);
            }
        }
    };



}
