/*
 * Game selection screen that refreshes its navigation bar on each resume, opens a popup ad on
 * every fifth resume, and starts PlayActivity with the chosen game id.
 */
package com.ralritec.appchinesewordcross;

import android.content.Intent;

import com.adcocoa.sdk.AdcocoaPopupAd;
import com.adcocoa.sdk.AdcocoaPopupAdListener;
import com.ralritec.libFKTZ.FrameConfig;
import com.ralritec.libFKTZ.AppSelectActivity;

public class SelectActivity extends AppSelectActivity {
    int intResumeCount=0;
    @Override
    public void onResume(){
        super.onResume();
        appUpdateNavBar(FrameConfig.getConfigInt(SelectActivity.this, "CONFIG_LASTGAMEUNLOCK"));
        // Counts resumes of this instance only, so the ad schedule restarts whenever the activity
        // is recreated.
        intResumeCount++;
        // The ad opens on the 2nd, 7th, 12th resume and so on, since only counts with remainder 2
        // when divided by 5 qualify.
        if(intResumeCount%5==2){
            // Both outcomes are only logged through appDebug; a failed ad leaves the screen
            // unchanged.
            AdcocoaPopupAd.open(this, new AdcocoaPopupAdListener() {
                @Override
                public void onSucceed() {
                    appDebug("插屏广告展示成功。");
                }
                @Override
                public void onError(int errorcode, String errormsg) {
                    appDebug("插屏广告打开失败:"+ errorcode + "; " + errormsg);
                }
            });
        }
    }
    @Override
    protected void goSelect(int intGameID) {
        appPlaySound(7);
        Intent intent = new Intent(SelectActivity.this, PlayActivity.class);
        intent.putExtra("id", intGameID);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
