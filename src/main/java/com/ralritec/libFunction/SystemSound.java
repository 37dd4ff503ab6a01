/*
 * Each play call makes its own MediaPlayer from the application context, so sounds can overlap and
 * no activity is held; a player releases itself when playback completes.
 */
package com.ralritec.libFunction;

import android.content.Context;
import android.media.MediaPlayer;

import com.ralritec.libFKTZ.R;

/**
 * 音效：按编号播放 res/raw 中的短音效，播完释放。
 */
public class SystemSound {
	private Context context;

	public SystemSound(Context context){
		this.context=context.getApplicationContext();
	}
	//编号对应的音效，0为无
	private static int soundOf(int tag){
		switch(tag){
			case 1: return R.raw.pop2;    //打开菜单的按键
			case 2: return R.raw.pop;     //字母按键
			case 3: return R.raw.gerror;  //错误/不可用
			case 4: return R.raw.gmenu;   //菜单项
			case 7: return R.raw.gselect; //选择
			case 8: return R.raw.coin;    //金币
			case 9: return R.raw.finish;  //完成/解锁
			case 14: return R.raw.pop3;   //返回
			default: return 0;
		}
	}
	//open为false时不播放；loop不为0时循环
	public void play(boolean open,int tag,int loop){
		int id=soundOf(tag);
		if(!open || id==0) return;
		MediaPlayer mp=MediaPlayer.create(context,id);
		// create returns null when the sound cannot be prepared, and then nothing plays.
		if(mp==null) return;
		mp.setLooping(loop!=0);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			public void onCompletion(MediaPlayer m){
				m.release();
			}
		});
		mp.start();
	}
}
