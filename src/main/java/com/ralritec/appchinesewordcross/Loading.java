/*
 * Once the inherited loading work calls goNext, opens the home screen with a fade and finishes
 * itself, so Back never returns here.
 */
package com.ralritec.appchinesewordcross;

import android.content.Intent;

import com.ralritec.libFKTZ.AppLoadingActivity;

/**
 * 应用启动界面：初始化完成后进入主页
 */
public class Loading extends AppLoadingActivity {

	@Override
	protected void goNext() {
		Intent intent = new Intent(this, Home.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		finish();
	}
}
