/*
 * Base for one ad view. It holds the activity, the unit id, a top or bottom layout choice and the
 * vertical bounds of the game view. Its visibility and lifecycle hooks do nothing, and
 * onBackPressed reports the key as not handled.
 */
package com.garrizo.game;

import android.app.Activity;

public class AdBase
{
	public String mAdUnitId;
	public Activity mActivity;
	public int mLayout = TOP_AD;
	public int mViewTop = 0;
	public int mViewBottom;
	public int mAdHeight = 0;
	
	public static final int TOP_AD = 1;
	public static final int BOTTOM_AD = 2;
	
	
		
	public AdBase(Activity _activity, String _adId)
	{
		mActivity = _activity;
		mAdUnitId = _adId;
	}
	
	public void SetLayout(int _layout)
	{
		mLayout = _layout;
	}
	
	/**
	 * Only records the bounds here.
	 */
	public void createAdView(int _viewTop, int _viewBottom)
	{
		mViewTop = _viewTop;
		mViewBottom = _viewBottom;
	}
	
	public void setVisibility(int _visible)
	{	
	}
	
	public void onStart()
	{
	}
	
	public void onStop()
	{
	}  
			
	public boolean onBackPressed()
	{
		return false;
	}
	
	public void onDestroy()
	{
	}
}
