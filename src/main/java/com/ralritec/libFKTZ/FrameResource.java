/*
 * Resolves per-build resources for the game UI from the app's package name. getVersionIndex finds
 * where the package name sits in the config_version string array. The drawable and string lookups
 * put "v<index>_" before a tag string's text, so each build can supply its own resource and fall
 * back to the shared one with the plain name. getDataArrayID picks the versioned data array
 * directly. getResourceLayoutParams sizes known UI pieces against a 640-pixel-wide design, scaled
 * to the screen width.
 */
package com.ralritec.libFKTZ;

import android.content.Context;
import android.widget.LinearLayout;

public class FrameResource {
	/**
	 * Compares case-insensitively and stops at the first match. When nothing matches, index 0 is
	 * returned, so an unlisted package gets the first entry's resources.
	 */
	public static int getVersionIndex(Context context){
		String PackageName = context.getPackageName();
		String[] dataArray = context.getResources().getStringArray(R.array.config_version)  ;
		int j = 0;		
		for(int i = 0;i < dataArray.length;i++){
			String dataString = dataArray[i];
			if (dataString.equalsIgnoreCase(PackageName)){
				j = i;
				break;
			}
		}
		return j;
	}
	public static int getResourceID(Context context, int resourceTagID){
		//Get Version Resource ID
		String resourceTag = "v"+getVersionIndex(context)+"_"+context.getString(resourceTagID);
		int resID = context.getResources().getIdentifier(resourceTag, "drawable",context.getPackageName());
		//Get Share Resource ID
		if (resID <= 0) {
			resourceTag = context.getString(resourceTagID);
			resID = context.getResources().getIdentifier(resourceTag, "drawable",context.getPackageName());			
		}
		return resID;
	}
	public static String getResourceString(Context context, int resourceTagID){
		//Get Version Resource ID
		String resourceTag = "v"+getVersionIndex(context)+"_"+context.getString(resourceTagID);
		// Same versioned-then-shared lookup as getResourceID, but among string resources; the text
		// of the one found is returned.
		int resID = context.getResources().getIdentifier(resourceTag, "string",context.getPackageName());
		//Get Share Resource ID
		if (resID <= 0) {
			resourceTag = context.getString(resourceTagID);
			resID = context.getResources().getIdentifier(resourceTag, "string",context.getPackageName());			
		}
		return context.getResources().getString(resID);
	}
	public static int getDataArrayID(Context context){
		// There is no shared fallback here: with no array named for this index, 0 is returned.
		String resourceTag = "game_data_array_v"+getVersionIndex(context);
		int resID = context.getResources().getIdentifier(resourceTag, "array",context.getPackageName());
		return resID;
	}
	public static int getResourceColor(Context context, int resourceTagID){
		return 0;
	}
	public static LinearLayout.LayoutParams getResourceLayoutParams(Context context, int resourceTagID) {
		// Defaults used for a tag not matched below, in pixels and not scaled.
		int vWidth = 50;
		int vHeight = 25;
		int mLeft = 0;
		int mTop = 0;
		int mRight = 0;
		int mBottom = 0;
    	float uiDeviceWidth = context.getResources().getDisplayMetrics().widthPixels;
    	// Scale factor against a 640-pixel design width: on a 1080-pixel screen it is 1.6875, so
    	// the 256 logo size becomes 432 pixels.
    	float uiZoom = uiDeviceWidth / 640F;
    	
    	// Each test compares a distinct string resource ID, so at most one block sets the size;
    	// the int casts truncate toward zero.
    	if (resourceTagID == R.string.r_ic_loading_logo){
			vWidth = (int) (256 * uiZoom);
			vHeight = (int) (256 * uiZoom);
    	}
    	if (resourceTagID == R.string.r_ic_loading_prompt){
			vWidth = (int) (600 * uiZoom);
			vHeight = (int) (200 * uiZoom);
    	}
    	
    	if (resourceTagID == R.string.r_bg_button_back){
			vWidth = (int) (64 * uiZoom);
			vHeight = (int) (64 * uiZoom);
    	}
    	if (resourceTagID == R.string.r_ic_home_title){
			vWidth = (int) (600 * uiZoom);
			vHeight = (int) (440 * uiZoom);
    	}
    	if (resourceTagID == R.string.r_bg_bottom){
			vWidth = (int) (640 * uiZoom);
			vHeight = (int) (100 * uiZoom);
    	}
    	if (resourceTagID == R.string.r_button_menu_1){
			vWidth = (int) (300 * uiZoom);
			vHeight = (int) (90 * uiZoom);
    	}
    	if (resourceTagID == R.string.id_button_menu){
			vWidth = (int) (240 * uiZoom);
			vHeight = (int) (75 * uiZoom);
    	}
    	if (resourceTagID == R.string.r_bg_topbar){
			vWidth = (int) (480 * uiZoom);
			vHeight = (int) (96 * uiZoom);
    	}

    	if (resourceTagID == R.string.r_ic_levelbutton_bg){
			vWidth = (int) (240 * uiZoom);
			vHeight = (int) (240 * uiZoom);
    	}
    	
    	if (resourceTagID == R.string.r_bg_selecttitle){
			vWidth = (int) (580 * uiZoom);
			vHeight = (int) (812 * uiZoom);
			mTop = (int) (30 * uiZoom);
    	}
    	
    	if (resourceTagID == R.string.r_help_table_bg){
			vWidth = (int) (580 * uiZoom);
			vHeight = (int) (928 * uiZoom);
			mTop = (int) (20 * uiZoom);
    	}
    	//r_ic_itembutton_status
    	if (resourceTagID == R.string.r_ic_itembutton_status){
			vWidth = (int) (160 * uiZoom);
			vHeight = (int) (30 * uiZoom);
			mLeft = (int) (108 * uiZoom);
			mTop = (int) (14 * uiZoom);
    	}
    	if (resourceTagID == R.string.r_ic_itembutton_status_lock){
			vWidth = (int) (28 * uiZoom);
			vHeight = (int) (28 * uiZoom);
    	}

    	if (resourceTagID == R.string.id_itembutton_numberbox){
			vWidth = (int) (200 * uiZoom);
			vHeight = (int) (200 * uiZoom);
    	}
    	if (resourceTagID == R.string.id_itembutton_starbox){
			vWidth = (int) (160 * uiZoom);
			vHeight = (int) (40 * uiZoom);
			mLeft = (int) (16 * uiZoom);
    	}
    	if (resourceTagID == R.string.r_ic_itembutton_star){
			vWidth = (int) (25 * uiZoom);
			vHeight = (int) (25 * uiZoom);
    	}
    	
    	if (resourceTagID == R.string.r_button_help_item){
			vWidth = (int) (160 * uiZoom);
			vHeight = (int) (60 * uiZoom);
    	}
    	
    	if (resourceTagID == R.string.r_ic_check_button){
			vWidth = (int) (132 * uiZoom);
			vHeight = (int) (60 * uiZoom);
    	}
    	
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(vWidth, vHeight);
    	// The blocks above only ever set left and top margins; right and bottom stay 0.
    	lp.setMargins(mLeft, mTop, mRight, mBottom);
    	return lp;
	}

}
