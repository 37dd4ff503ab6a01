/*
 * Needs a laid-out view, since a zero width or height makes createBitmap throw
 * IllegalArgumentException.
 */
package com.ralritec.libFunction;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截图：把视图画到同尺寸的可写位图上。
 */
public class SystemScreenShot {
	public static Bitmap takeViewShot(View view){
		Bitmap b=Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b;
	}
}
