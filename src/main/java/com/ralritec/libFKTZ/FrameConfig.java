/*
 * Thin static wrappers over one private SharedPreferences file; each call fetches the preferences
 * again, and every setter commits at once.
 */
package com.ralritec.libFKTZ;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store, kept in SharedPreferences. A key is given by name, or by a string
 * resource id whose value is the key name.
 */
public class FrameConfig {
	private static final String CONFIG_NAME = "FrameConfig";

	private static SharedPreferences getConfig(Context context){
		// Every method shares this one file, so a key must be read with the type it was written
		// with; getInt on a key stored as boolean throws ClassCastException.
		return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
	}
	public static int getConfigInt(Context context, String key){
		// Missing keys read as 0 here, false for booleans and an empty string for strings.
		return getConfig(context).getInt(key, 0);
	}
	public static int getConfigInt(Context context, int keyID){
		return getConfigInt(context, context.getString(keyID));
	}
	public static String getConfigString(Context context, String key){
		return getConfig(context).getString(key, "");
	}
	public static boolean getConfigBoolean(Context context, String key){
		return getConfig(context).getBoolean(key, false);
	}
	public static void setConfig(Context context, String key, int value){
		// commit writes before returning, so the value is stored once setConfig returns; its
		// success flag is ignored.
		getConfig(context).edit().putInt(key, value).commit();
	}
	public static void setConfig(Context context, int keyID, int value){
		setConfig(context, context.getString(keyID), value);
	}
	public static void setConfig(Context context, String key, boolean value){
		getConfig(context).edit().putBoolean(key, value).commit();
	}
	public static void setConfig(Context context, String key, String value){
		getConfig(context).edit().putString(key, value).commit();
	}
}
