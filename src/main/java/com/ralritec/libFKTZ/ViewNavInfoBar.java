/*
 * Builds a right-aligned bar of three badges showing level total, coin total and current level, in
 * that order from left to right. Each badge is a LinearLayout with the given background and a
 * white number. All sizes pass through SystemPublic.dip2px.
 */
package com.ralritec.libFKTZ;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralritec.libFunction.SystemPublic;

public class ViewNavInfoBar extends LinearLayout {
	
	private LinearLayout viewNavInfoItem(Context context,int bg ,int showNumber)
	{
		// Same badge size as lpItem in the constructor; the two must change together.
		int iconWidth  = SystemPublic.dip2px(context,90);
		int iconHeight = SystemPublic.dip2px(context,32);
		LinearLayout view = new LinearLayout(context);
		view.setBackgroundResource(bg);
		TextView uiTextNumber = new TextView(context);
		uiTextNumber.setText(""+showNumber);
		uiTextNumber.setTextColor(Color.WHITE);
		uiTextNumber.setTextSize(22);
		// Numbers above 999 drop to size 18 so four or more digits fit.
		if(showNumber >999)
		uiTextNumber.setTextSize(18);
		uiTextNumber.setGravity(Gravity.CENTER);
		// A left padding of 0.8 times the badge height moves the number right of the background's
		// start.
		uiTextNumber.setPadding((int)(iconHeight*0.8), 0 , 0, 0);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconWidth, iconHeight);
		uiTextNumber.setLayoutParams(lp);
		view.addView(uiTextNumber);
		return view;
	}
	
	@SuppressLint("RtlHardcoded")
	public ViewNavInfoBar(Context context, int intLevelNow,
			int intCoinSum, int intLevelSum)
	{
		super(context);
		int viewWidth   = SystemPublic.dip2px(context,300);
		int viewHeight  = SystemPublic.dip2px(context,64);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewWidth, viewHeight);
		layoutParams.gravity = Gravity.RIGHT;
		setLayoutParams(layoutParams);
		int iconWidth  = SystemPublic.dip2px(context,90);
		int iconHeight = SystemPublic.dip2px(context,32);
		LinearLayout.LayoutParams lpItem = new LinearLayout.LayoutParams(iconWidth, iconHeight);
		// One params object is shared by all three badges. It gives one eighth of the badge height
		// at left and right and one quarter on top.
		lpItem.setMargins((int)(iconHeight/8.0), (int)(iconHeight/4.0),(int)(iconHeight/8.0), 0);

		addView(viewNavInfoItem(context,R.drawable.bg_nav_sum,intLevelSum) ,lpItem);
		addView(viewNavInfoItem(context,R.drawable.bg_nav_coin,intCoinSum) ,lpItem);
		addView(viewNavInfoItem(context,R.drawable.bg_nav_lastid,intLevelNow) ,lpItem);
	}

}
