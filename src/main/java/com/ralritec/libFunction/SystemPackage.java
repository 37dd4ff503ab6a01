/*
 * Both answers come from PackageManager.getPackageInfo, whose NameNotFoundException is caught:
 * WeChat counts as installed when package com.tencent.mm is known, and an unknown own package
 * gives an empty version.
 */
package com.ralritec.libFunction;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 安装包信息：微信是否安装、本应用版本名。
 */
public class SystemPackage {
	public static boolean isWeixinInstalled(Context context){
		try{
			context.getPackageManager().getPackageInfo("com.tencent.mm",0);
			return true;
		}catch(NameNotFoundException e){
			return false;
		}
	}
	public static String version(Context context){
		try{
			return context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
		}catch(NameNotFoundException e){
			return "";
		}
	}
}
