/*
 * Extends the base activity with a page navigation bar: onCreate sets the frame background,
 * inflates the nav layout into uiFrame and wires its back button to appBack. Each update method
 * clears the ui_nav_title area. It then fills it with either an info bar or a title image; the
 * info bar is built from a level, the cached coin count and the server's last game ID.
 */
package com.ralritec.libFKTZ;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

/**
 * 基本页面模块
 * 拥有简单的导航条，和基础的用户状态功能
 */
public class AppBasePageActivity extends AppBaseActivity {
    public static Tencent mTencent = null; //QQ 接口实例
    private UserInfo mTencentInfo; //可以获取或设置用户信息
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first, because the base onCreate sets uiFrame, and the nav layout has to be
		// added before its back button can be found below.
		super.onCreate(savedInstanceState);

        uiFrame.setBackgroundResource(FrameResource.getResourceID(this,R.string.r_bg_app));
        View uiPageNav=View.inflate(this, R.layout.libfktz_page_nav, null);
        uiFrame.addView(uiPageNav);

        findViewById(R.id.ui_nav_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appBack();
            }
        });
	}
	@Override
	protected void onResume(){
		super.onResume();
	}

    public void appUpdateNavBar(){
        int lastGameIDServer=FrameConfig.getConfigInt(this, R.string.v_game_lastid_server);
        // The no-argument form takes the level from the stored last game ID, while the other form
        // takes it from the caller.
        int lastGameID=FrameConfig.getConfigInt(this, "CONFIG_LASTGAMEID");

        RelativeLayout uiNavTitle=(RelativeLayout)findViewById(R.id.ui_nav_title);
        uiNavTitle.removeAllViews();
        ViewNavInfoBar uiNavInfoBar=new ViewNavInfoBar(this,lastGameID,appUserCoin,lastGameIDServer);
        uiNavTitle.addView(uiNavInfoBar);
    }

    public void appUpdateNavBar(int appGameLevelNow){
        int lastGameIDServer=FrameConfig.getConfigInt(this, R.string.v_game_lastid_server);

        RelativeLayout uiNavTitle=(RelativeLayout)findViewById(R.id.ui_nav_title);
        uiNavTitle.removeAllViews();
        ViewNavInfoBar uiNavInfoBar=new ViewNavInfoBar(this,appGameLevelNow,appUserCoin,lastGameIDServer);
        uiNavTitle.addView(uiNavInfoBar);
    }

    public void appUpdateNavTitle(int tagImageTitle){
        RelativeLayout uiNavTitle=(RelativeLayout)findViewById(R.id.ui_nav_title);
        uiNavTitle.removeAllViews();
        ImageView bgTopbar=new ImageView(this);
        bgTopbar.setImageResource(FrameResource.getResourceID(this,tagImageTitle));
        bgTopbar.setLayoutParams(FrameResource.getResourceLayoutParams(this, R.string.r_bg_topbar));
        uiNavTitle.addView(bgTopbar);
    }
}
