/*
 * Static helpers with no shared state; the time methods all go through timeFormat, so string2Time,
 * time2String and isAfterDate read and write the same pattern in the device's default time zone.
 */
package com.ralritec.libFunction;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * 公共工具：时间（"yyyy-M-d H:mm:ss"）、清单 meta-data、网络、尺寸与字符串/图片转换。
 */
public class SystemPublic {
	private static SimpleDateFormat timeFormat(){
		// A new formatter per call, since SimpleDateFormat is not thread-safe; it parses
		// leniently, so out-of-range fields roll over instead of failing.
		return new SimpleDateFormat("yyyy-M-d H:mm:ss",Locale.US);
	}
	//当前时间是否已过给定时间，时间无法解析时为false
	public static boolean isAfterDate(String time){
		try{
			return new Date().after(string2Time(time));
		}catch(ParseException e){
			return false;
		}
	}
	//清单中application的meta-data值，没有时为""
	public static String getMetaValue(Context context,String name){
		try{
			// metaData is null when the manifest has none, and the resulting NullPointerException
			// lands in the catch below.
			Object o=context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA).metaData.get(name);
			return o==null?"":o.toString();
		}catch(Exception e){
			return "";
		}
	}
	public static boolean isNetworkWifi(Context context){
		NetworkInfo ni=((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null, and so false.
		return ni!=null && ni.getType()==ConnectivityManager.TYPE_WIFI;
	}
	public static Date string2Time(String time) throws ParseException{
		return timeFormat().parse(time);
	}
	public static String time2String(Date time){
		return timeFormat().format(time);
	}
	//从给定时间到现在的秒数
	public static long timeToNow(Date time){
		// Integer division truncates: 2999 ms ago gives 2, and a time in the future gives a
		// negative count.
		return (System.currentTimeMillis()-time.getTime())/1000;
	}
	//给定时间加减天数
	public static Date dateDiff(Date time,int days){
		// The L keeps the product in long: 30 days is 2,592,000,000 ms, beyond the int range; days
		// are fixed 24-hour spans.
		return new Date(time.getTime()+days*86400000L);
	}
	public static int dip2px(Context context,float dip){
		// Adding 0.5 rounds: 3 dip at density 1.5 is 4.5, which gives 5.
		return (int)(dip*context.getResources().getDisplayMetrics().density+0.5f);
	}
	//两位数字，如 1 -> "01"
	public static String toNumber2(int n){
		// Wider numbers keep all their digits, so 123 stays "123".
		return String.format(Locale.US,"%02d",n);
	}
	public static String join(String[] items,String separator){
		return TextUtils.join(separator,items);
	}
	//PNG字节，needRecycle时回收原图
	public static byte[] bmpToByteArray(Bitmap bmp,boolean needRecycle){
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		// PNG is lossless, so the quality 100 has no effect; recycling happens after compressing,
		// and a recycled bitmap must not be drawn again.
		bmp.compress(Bitmap.CompressFormat.PNG,100,out);
		if(needRecycle) bmp.recycle();
		return out.toByteArray();
	}
	//边长boxSize像素的格子里，占ratio比例的字体大小（sp）
	public static float fontSizeBox(Context context,int boxSize,float ratio){
		// Example: a 60-pixel box at ratio 0.5 with scaledDensity 2 gives 15 sp.
		return boxSize*ratio/context.getResources().getDisplayMetrics().scaledDensity;
	}
}
