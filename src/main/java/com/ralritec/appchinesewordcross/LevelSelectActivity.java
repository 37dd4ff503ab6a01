/*
 * Level selection screen: choosing a level plays sound 7 and opens Play with the chosen game id as
 * the "id" extra and a fade transition, and each resume refreshes the navigation bar.
 */
package com.ralritec.appchinesewordcross;

import android.content.Intent;
import android.os.Bundle;

import com.ralritec.libFKTZ.AppLevelSelectActivity;

/**
 * 应用等级选择界面
 *
 */

public class LevelSelectActivity extends AppLevelSelectActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
	public void onResume() {
		super.onResume();
        appUpdateNavBar();
	}

    @Override
    protected void goSelect(int intGameID) {
        appPlaySound(7);
        Intent intent = new Intent(this, Play.class);
        intent.putExtra("id",intGameID);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
