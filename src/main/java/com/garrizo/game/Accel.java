/*
 * Smooths accelerometer readings and hands them to the native library. onAccelEvent scales each
 * axis by 0.2, flips the sign of Y, and blends the result into mAccelStore with a low-pass filter.
 * setAccel later passes the stored values on, but only once at least one event has arrived.
 */
package com.garrizo.game;

import android.hardware.SensorEvent;

public class Accel
{
	/**
	 * Each new sample counts for 15% of the stored value. For example, with a stored value of 0, a
	 * sample of 10 gives 1.5, and a second sample of 10 gives 0.15*10 + 0.85*1.5 = 2.775.
	 */
	public float mFilteringFactor = 0.15f;
	public float[] mAccelStore = {0.0f, 0.0f, 0.0f};
	public float[] mAccel = {0.0f, 0.0f, 0.0f};
	public float[] mAccel_avg = {0.0f, 0.0f, 0.0f};
	
	public float[] mGravity = {0.0f, 0.0f, 0.0f};
	
	/**
	 * This becomes true on the first sensor event, and init leaves it unchanged.
	 */
	public boolean mIsAccel = false;
	
		
	public Accel()
	{
	}
	
	public void init()
	{
		mAccelStore[0] = 0;
		mAccelStore[1] = 0;
		mAccelStore[2] = 0;

		mAccel[0] = 0;
		mAccel[1] = 0;
		mAccel[2] = 0;
		
		mAccel_avg[0] = 0;
		mAccel_avg[1] = 0;
		mAccel_avg[2] = 0;
	}
		
	public void setAccel()
	{
		if (mIsAccel)
			JniCalls.LibSetAccel(mAccelStore[0], mAccelStore[1], mAccelStore[2]);
	}

	
	public void onAccelEvent(SensorEvent _event)
	{
		float x_accel = 0.2f *  _event.values[0];
		float y_accel = 0.2f * (-_event.values[1]);
		float z_accel = 0.2f *  _event.values[2];
		
		// low-pass filter
		mAccelStore[0] = mFilteringFactor * x_accel +  (1.0f - mFilteringFactor) * mAccelStore[0];
		mAccelStore[1] = mFilteringFactor * y_accel +  (1.0f - mFilteringFactor) * mAccelStore[1];
		mAccelStore[2] = mFilteringFactor * z_accel +  (1.0f - mFilteringFactor) * mAccelStore[2];
		
		mIsAccel = true;
	}

}
