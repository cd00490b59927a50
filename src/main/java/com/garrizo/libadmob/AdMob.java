package com.garrizo.libadmob;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.garrizo.game.AdBase;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdMob extends AdBase
{
	public AdView mAdView = null;

	public AdMob(Activity _activity, String _adId) {
		super(_activity, _adId);
	}

	public void createAdView(final int _viewTop, final int _viewBottom) {
		super.createAdView(_viewTop, _viewBottom);

		// Create an ad.
		mAdView = new AdView(mActivity, AdSize.SMART_BANNER, mAdUnitId);

		// Add the AdView to the view hierarchy.
		RelativeLayout layout = mActivity.findViewById(R.id.relativeLayout);
		// The layout must contain relativeLayout, otherwise this add fails.
		layout.addView(mAdView);

		// Listen to changes of the Ad to show
		// Whenever a new ad shows, the banner height may differ,
		// so the margins are changed to keep the banner at the top or bottom
		// of the screen.
		ViewTreeObserver vto = mAdView.getViewTreeObserver();
		// Runs before every draw, so the height check keeps layout changes rare and avoids a
		// relayout loop.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				// Always check if something has changed before actually changing something
				int adHeight = mAdView.getMeasuredHeight();
				if (adHeight != mAdHeight) {
					mAdHeight = adHeight;
					// Layouts other than BOTTOM_AD pin the banner at mViewTop.
					int top_margin = mViewTop;
					// BOTTOM_AD: banner at the bottom of the view
					if (mLayout == BOTTOM_AD) {
						// Bottom placement depends on the current ad height, which is why it is
						// recomputed whenever the height changes.
						top_margin = mViewBottom - mAdHeight;
					}
					// Change the margins
					RelativeLayout.LayoutParams adView_params = (RelativeLayout.LayoutParams) mAdView.getLayoutParams();
					adView_params.topMargin = top_margin;
					mAdView.setLayoutParams(adView_params);
				}
				// Returning true lets the current draw continue.
				return true;
			}
		});

		// Initiate the request to the ad servers.
		AdRequest adRequest = new AdRequest();
		// Loading starts only after the view and listener exist, so the first ad is repositioned.
		mAdView.loadAd(adRequest);
	}

	/**
	 * Only VISIBLE and GONE are acted on. INVISIBLE is ignored, and nothing happens before
	 * createAdView.
	 */
	public void setVisibility(int _visible) {
		if (mAdView != null) {
			if (_visible == View.VISIBLE && mAdView.getVisibility() != View.VISIBLE) {
				mAdView.setVisibility(_visible);
			}
			else if (_visible == View.GONE && mAdView.getVisibility() != View.GONE) {
				mAdView.setVisibility(_visible);
			}
		}
	}
}
