package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Stand-in for AdMob's banner view. It reaches no ad server: a loaded ad shows as a plain solid
 * colour, measured as a smart banner, the full width and 32, 50 or 90 dp high as the screen is up
 * to 400 dp high, up to 720 dp, or higher.
 */
public class AdView extends View {
	public AdSize mAdSize;
	public String mAdUnitId;
	public AdRequest mRequest = null;

	public AdView(Activity _activity, AdSize _adSize, String _adUnitId) {
		super(_activity);
		mAdSize = _adSize;
		mAdUnitId = _adUnitId;
	}

	public void loadAd(AdRequest _request) {
		mRequest = _request;
		// Real AdView fetches an ad here; this only paints.
		setBackgroundColor(Color.rgb(255, 200, 0));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float screen_dp = metrics.heightPixels / metrics.density;
		int height_dp = (screen_dp <= 400) ? 32 : (screen_dp <= 720) ? 50 : 90;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int)(height_dp * metrics.density + 0.5f));
	}
}
