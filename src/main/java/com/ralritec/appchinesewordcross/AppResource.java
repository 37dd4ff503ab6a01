/*
 * Builds LinearLayout parameters for a resource id, scaling margins by screen width against a
 * 640-pixel base and logging the screen metrics and the chosen size.
 */
package com.ralritec.appchinesewordcross;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

public class AppResource {
	
	/**
	 * 按屏幕宽度(以640为基准)计算指定资源的布局参数
	 */
	public static LinearLayout.LayoutParams getResourceLayoutParams(Context context, int resourceTagID) {
		// Any id other than the page id keeps this fixed 50 by 25 size with all margins at zero.
		int vWidth=50;
		int vHeight=25;

		int mLeft=0;
		int mTop=0;
		int mRight=0;
		int mBottom=0;

		float uiDeviceWidth=context.getResources().getDisplayMetrics().widthPixels;
		float uiDeviceHeight=context.getResources().getDisplayMetrics().heightPixels;
		float uiDeviceDensity=context.getResources().getDisplayMetrics().density;
		// On a screen 1080 pixels wide this gives 1.6875, so the page margins become 81 top and
		// 168 bottom after the int casts.
		float uiZoom=(float)(uiDeviceWidth/640.0);

		if(resourceTagID==R.string.id_ui_page){
			vWidth=LinearLayout.LayoutParams.MATCH_PARENT;
			vHeight=LinearLayout.LayoutParams.MATCH_PARENT;
            mTop=(int)(48*uiZoom);
			mBottom=(int)(100*uiZoom);
		}

		Log.e("70Apps","[AppResource] "+uiDeviceWidth+","+uiDeviceHeight+","+uiDeviceDensity);
		Log.e("70Apps","[AppResource] "+vWidth+","+vHeight);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(vWidth,vHeight);
		lp.setMargins(mLeft,mTop,mRight,mBottom);

		return lp;
	}
}
