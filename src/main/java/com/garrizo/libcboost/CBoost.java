/*
 * Adapts the Chartboost SDK to the AdBase lifecycle: createAdView sets up the shared Chartboost
 * instance and shows an interstitial, and the other overrides forward to that instance, so
 * createAdView must run before them.
 */
package com.garrizo.libcboost;

import android.app.Activity;

import com.garrizo.game.AdBase;
import com.chartboost.sdk.Chartboost;

public class CBoost extends AdBase {
	public Chartboost mCb;
	public String mSignature;

	public CBoost(Activity _activity, String _adId, String _adSignature) {
		super(_activity, _adId);
		mSignature = _adSignature;
	}

	@Override
	public void createAdView(int _viewTop, int _viewBottom) {
		super.createAdView(_viewTop, _viewBottom);
		
		mCb = Chartboost.sharedChartboost();
		mCb.onCreate(mActivity, mAdUnitId, mSignature, null);
		mCb.showInterstitial();
	}
	
	@Override
	public void onStart() {
		mCb.startSession();
		mCb.onStart(mActivity);
	}
	
	@Override
	public void onStop() {
		mCb.onStop(mActivity);
	}
	
	@Override
	public void onDestroy() {
		mCb.onDestroy(mActivity);
	}
	
	@Override
	public boolean onBackPressed() {
		// Lets the SDK decide whether the back press was consumed.
		return mCb.onBackPressed();
	}
}
