/*
 * start registers for accelerometer events at game rate and stop unregisters. Each accepted sample
 * is compared with the previous one, and a change that is fast enough calls the listener, which
 * must be set before start.
 */
package com.ralritec.libFunction;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：监听加速度，两次采样间的变化速度超过阈值时回调onShake。
 */
public class SystemShakeListener implements SensorEventListener {
	private static final int SPEED_THRESHOLD=3000; //速度阈值
	private static final int INTERVAL=70; //采样间隔（毫秒）
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX,lastY,lastZ;
	private long lastTime;

	public interface OnShakeListener{
		void onShake();
	}
	public SystemShakeListener(Context context){
		sensorManager=(SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
	}
	public void setOnShakeListener(OnShakeListener listener){
		onShakeListener=listener;
	}
	public void start(){
		sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_GAME);
	}
	public void stop(){
		sensorManager.unregisterListener(this);
	}
	public void onSensorChanged(SensorEvent event){
		long now=System.currentTimeMillis();
		long dt=now-lastTime;
		// Samples closer than 70 ms to the last accepted one are dropped without updating the
		// stored values.
		if(dt<INTERVAL) return;
		lastTime=now;
		float x=event.values[0],y=event.values[1],z=event.values[2];
		float dx=x-lastX,dy=y-lastY,dz=z-lastZ;
		lastX=x; lastY=y; lastZ=z;
		// Example: a change of magnitude 30 over 100 ms gives 30/100*10000 = 3000, a shake; the
		// first sample is compared against zeros over a huge dt, so it only sets the baseline.
		if(Math.sqrt(dx*dx+dy*dy+dz*dz)/dt*10000>=SPEED_THRESHOLD) onShakeListener.onShake();
	}
	public void onAccuracyChanged(Sensor sensor,int accuracy){
	}
}
