/*
 * Builds a square, clickable button for one GameItem that shows the item's ID centred. Its
 * background is chosen from the item's play status and score, using FrameResource's versioned
 * drawables.
 */
package com.ralritec.libFKTZ;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewItemButton extends LinearLayout{
	public ViewItemButton(Context context, GameItem item, int ButtonSize, float DeviceSPWidth) {
		super(context);
		// The cast applies before the division, so this is integer division: a width of 360 gives
		// font sizes 30 and 25.
		int FontSize1 = (int) DeviceSPWidth/12;
		int FontSize2 = (int) DeviceSPWidth/14;
		setLayoutParams(new LinearLayout.LayoutParams(ButtonSize, ButtonSize));
		setClickable(true);
		setFocusable(true);
		setSoundEffectsEnabled(false);

		// Play status 0 with score 5 shows the finished background, and other scores with status 0
		// show the play background. Any other status shows the plain one.
		if (item.getStatusPlay()==0){
			if (item.getScore()==5){
				setBackgroundResource(FrameResource.getResourceID(context,R.string.r_ic_itembutton_bg_finish));
			}else{
				setBackgroundResource(FrameResource.getResourceID(context,R.string.r_ic_itembutton_bg_play));
			}
    	}else{
    		setBackgroundResource(FrameResource.getResourceID(context,R.string.r_ic_itembutton_bg));
    	}
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout boxNumber = new LinearLayout(context);
		boxNumber.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1.0f));
		boxNumber.setGravity(Gravity.CENTER);
    	// Item UI : Button Text
    	TextView txtNumber = new TextView(context);
    	txtNumber.setText(""+item.getID());
    	txtNumber.setTextColor(getResources().getColor(R.color.app_button_text));
    	// IDs of three or more digits get the smaller font.
    	if (item.getID() < 100){
        	txtNumber.setTextSize(FontSize1);
    	}else{
        	txtNumber.setTextSize(FontSize2);
    	}
    	boxNumber.addView(txtNumber);
    	//	Add Button Layout
    	addView(boxNumber);
	}
}
