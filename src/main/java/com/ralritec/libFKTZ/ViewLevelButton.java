/*
 * Builds the clickable button for one GameLevel. Its background is picked from the level's score
 * and status. The level number sits in a square at the top left, a partial progress bar appears
 * while the score is between 0 and 100, and a slide-in animation runs with a length that depends
 * on the level ID. All sizes are fractions of the given screen width and DeviceSPWidth.
 */
package com.ralritec.libFKTZ;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewLevelButton extends LinearLayout {

	public ViewLevelButton(Context context, GameLevel gameLevel, int ScreenWidth, float DeviceSPWidth) {
        super(context);
		// Width is three quarters of the screen and height two ninths of that, with integer
		// division first: a 1080 screen gives 810 by 180.
		int ButtonSize = (int) (ScreenWidth * 0.75);
		int ButtonSize2 = (ButtonSize/9)*2;
		int FontSize1 = (int) DeviceSPWidth/10;
		int FontSize1Small = (int) DeviceSPWidth/12;
		int FontSize2 = (int) DeviceSPWidth/14;
		// Progress bar metrics are in nine-hundredths of the button width. At 810 they come to 468
		// wide and 36 high, with a 153 left margin and a 72 top margin.
		int ProgressWidth = (ButtonSize*520/900);
		int ProgressHeight = (ButtonSize*40/900);
		int ProgressPaddingLeft = (ButtonSize*170/900);
		int ProgressPaddingTop = (ButtonSize*80/900);
		int ProgressPaddingRight = 0;
		int ProgressPaddingBottom = 0;

    	int id = gameLevel.getID();
    	int score = gameLevel.getScore();
    	int status = gameLevel.getStatus();
    	setLayoutParams(new LinearLayout.LayoutParams(ButtonSize, ButtonSize2));
		
    	setClickable(true);
    	setFocusable(true);
    	setSoundEffectsEnabled(false);
		setOrientation(LinearLayout.VERTICAL);
		
		// Item UI : Button
		RelativeLayout button = new RelativeLayout(context);
		
		// A score of 100 shows the finished background whatever the status; otherwise status 0
		// shows the locked one.
		if (score == 100){
			button.setBackgroundResource(FrameResource.getResourceID(context,R.string.r_ic_levelbutton_finish));
		}else{
			if (status == 0){
				button.setBackgroundResource(FrameResource.getResourceID(context,R.string.r_ic_levelbutton_lock));
			}else{
				button.setBackgroundResource(FrameResource.getResourceID(context,R.string.r_ic_levelbutton));
			}
		}

    	// Item UI : Button Text
    	TextView mButtonText = new TextView(context);
    	// IDs start at 0, so the label is one higher. From ID 9 on, the label has two or more
    	// digits and gets the smaller font.
    	mButtonText.setText(""+(id+1));
    	mButtonText.setTextColor(getResources().getColor(R.color.app_button_text));
    	mButtonText.setTextSize(FontSize1);
    	RelativeLayout.LayoutParams mButtonTextLayoutParams = new RelativeLayout.LayoutParams (ButtonSize2, ButtonSize2);
    	mButtonText.setGravity(Gravity.CENTER);
    	if (id >= 9){
        	mButtonText.setTextSize(FontSize1Small);
    	}
    	mButtonText.setLayoutParams(mButtonTextLayoutParams);    	
    	mButtonText.setShadowLayer(0.5f, 0.0f, 1f, 0Xaaffffff);
    	button.addView(mButtonText);
    	
    	//	Add ProgressBar
    	if (score > 0 && score < 100){
    		// Bar length is proportional to score: at 40 with width 468 it is 187.2, truncated to
    		// 187.
    		int ProgressWidthScore = (int) (ProgressWidth * (score/100.0));
    		LinearLayout icScore = new LinearLayout(context);
    	    RelativeLayout.LayoutParams icScoreLayoutParams = new RelativeLayout.LayoutParams(ProgressWidthScore, ProgressHeight);
    	    icScoreLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	    icScoreLayoutParams.setMargins(ProgressPaddingLeft, ProgressPaddingTop, ProgressPaddingRight, ProgressPaddingBottom);
    	    icScore.setLayoutParams(icScoreLayoutParams);
    		icScore.setBackgroundColor(0X8800D200);
    		icScore.setAnimation(AnimationUtils.loadAnimation(context,R.anim.progress));
    		button.addView(icScore);
    	}

    	//	Load Animation
    	Animation slide_from_left = AnimationUtils.loadAnimation(context,R.anim.slide_from_left);
    	// Durations cycle with the last digit of the ID, from 500 ms for ID 0 to 1400 ms for ID 9,
    	// so neighbouring buttons arrive staggered.
    	slide_from_left.setDuration((id%10)*100+500);
    	button.setAnimation(slide_from_left);
    	// Add Button to Layout
    	addView(button);
    	
     }
}
