/*
 * Builds a keyboard key entirely in code: a square button of width by width pixels, unpadded, with
 * centered text, the key background named by r_button_key and the app's button text colour.
 */
package com.ralritec.libFKTZ;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * One key of the play page's keyboard, a square of the given width showing its letter.
 */
public class ViewKeyButton extends Button {
	public ViewKeyButton(Context context, String letter, int width) {
		super(context);
		// LinearLayout parameters, so the key is meant to sit inside a LinearLayout row.
		setLayoutParams(new LinearLayout.LayoutParams(width, width));
		setPadding(0, 0, 0, 0);
		setGravity(Gravity.CENTER);
		setText(letter);
		setTextColor(getResources().getColor(R.color.app_button_text));
		setBackgroundResource(FrameResource.getResourceID(context, R.string.r_button_key));
		setSoundEffectsEnabled(false);
	}
}
