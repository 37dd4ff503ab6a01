/*
 * Downloads and decodes an image in one blocking call with no timeout set; any exception, or data
 * the decoder cannot read, yields null, so callers need only a null check.
 */
package com.ralritec.libFunction;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 网络图片：按地址下载并解码成位图，失败时为null。
 */
public class SystemHttpImage {
	public static Bitmap loadBitmap(String url){
		try{
			HttpURLConnection conn=(HttpURLConnection)new URL(url).openConnection();
			InputStream in=conn.getInputStream();
			Bitmap b=BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return b;
		}catch(Exception e){
			return null;
		}
	}
}
