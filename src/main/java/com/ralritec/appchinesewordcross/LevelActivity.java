/*
 * Level list screen that refreshes its navigation bar from CONFIG_LASTGAMEUNLOCK on every resume
 * and opens SelectActivity when a level is chosen.
 */
package com.ralritec.appchinesewordcross;

import android.content.Intent;

import com.ralritec.libFKTZ.FrameConfig;
import com.ralritec.libFKTZ.AppLevelActivity;

public class LevelActivity extends AppLevelActivity {

    @Override
    public void onResume(){
        super.onResume();
        appUpdateNavBar(FrameConfig.getConfigInt(LevelActivity.this, "CONFIG_LASTGAMEUNLOCK"));
    }
    @Override
    protected void goSelect(int levelId, int intLevelID) {
        appPlaySound(7);
        Intent intent = new Intent(LevelActivity.this, SelectActivity.class);
        intent.putExtra("id", intLevelID);
        startActivity(intent); //运行括号内容的Activity
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
