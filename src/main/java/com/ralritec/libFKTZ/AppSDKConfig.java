/*
 * Looks up resources by name at run time; an unknown name gives identifier 0, so getSDKConfig then
 * throws Resources.NotFoundException while getResourceConfig simply returns 0.
 */
package com.ralritec.libFKTZ;

import android.content.Context;

/**
 * Outside service settings, read from resources by name.
 */
public class AppSDKConfig {
	public static String getSDKConfig(Context context, String name){
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
	public static int getResourceConfig(Context context, String name){
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
