/*
 * Forwards each call to every registered ad, in the order the ads were added.
 */
package com.garrizo.game;

import java.util.ArrayList;

public class AdList
{
	public ArrayList<AdBase> mAds;
	/**
	 * This becomes true on the first add and is never cleared. The renderers read it to decide
	 * whether to poll the native side for ad visibility.
	 */
	public boolean mIsAdPresent = false;
	
	public AdList()
	{
		mAds = new ArrayList<AdBase>();
	}
	
	public void add(AdBase _ad)
	{
		mAds.add(_ad);
		mIsAdPresent = true;
	}
	
	public void createAdView(int _view_top, int _view_bottom)
	{
		for (int i =0; i < mAds.size(); i++)
		{
			mAds.get(i).createAdView(_view_top, _view_bottom);
		}
	}
	
	public void setVisibility(int _visible)
	{
		for (int i =0; i < mAds.size(); i++)
		{
			mAds.get(i).setVisibility(_visible);
		}
	}
	
	public void onStart()
	{
		for (int i =0; i < mAds.size(); i++)
			mAds.get(i).onStart();
	}
	
	public void onStop()
	{
		for (int i =0; i < mAds.size(); i++)
			mAds.get(i).onStop();
	}
	
	
	/**
	 * Every ad sees the back press, even after one has handled it. The result is true if any of
	 * them returned true.
	 */
	public boolean onBackPressed()
	{
		boolean ret = false;
		for (int i =0; i < mAds.size(); i++)
		{
			if (mAds.get(i).onBackPressed()) 
				ret = true;
		}
		return ret;
	}
	
	public void onDestroy()
	{
		for (int i =0; i < mAds.size(); i++)
			mAds.get(i).onDestroy();
	}	
}
