package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stand-in for the Chartboost interstitial SDK. It reaches no server: an interstitial that is
 * shown stays until a back press closes it, and onBackPressed answers true only when it closed one.
 */
public class Chartboost {
	private static Chartboost sShared = null;

	public String mAppId;
	public String mAppSignature;
	public Activity mActivity;
	public boolean mIsSessionStarted = false;
	public boolean mIsStarted = false;
	public boolean mIsInterstitialShowing = false;

	public static Chartboost sharedChartboost() {
		if (sShared == null)
			sShared = new Chartboost();
		return sShared;
	}

	public void onCreate(Activity _activity, String _appId, String _appSignature, Object _delegate) {
		mActivity = _activity;
		mAppId = _appId;
		mAppSignature = _appSignature;
	}

	/**
	 * The real SDK fetches an ad first; here it shows at once.
	 */
	public void showInterstitial() {
		mIsInterstitialShowing = true;
	}

	public void startSession() {
		mIsSessionStarted = true;
	}

	public void onStart(Activity _activity) {
		mActivity = _activity;
		mIsStarted = true;
	}

	public void onStop(Activity _activity) {
		mIsStarted = false;
	}

	public void onDestroy(Activity _activity) {
		mIsInterstitialShowing = false;
		mActivity = null;
	}

	public boolean onBackPressed() {
		boolean closed = mIsInterstitialShowing;
		mIsInterstitialShowing = false;
		return closed;
	}
}
