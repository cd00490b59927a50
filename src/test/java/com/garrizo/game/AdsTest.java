/*
 * Checks the ads that the launch puts in GarrizoGame.mAdList, where index 0 is the AdMob banner
 * and index 1 the Chartboost wrapper. The checks cover where the banner sits in the game's
 * RelativeLayout, which visibility values it accepts, and how Chartboost follows the activity
 * lifecycle. The main looper is idled before margins are read, so pending main-thread work has run
 * first.
 */
package com.garrizo.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.garrizo.crazytankslite.CrazyTanksLite;
import com.garrizo.crazytankslite.R;
import com.garrizo.libadmob.AdMob;
import com.garrizo.libcboost.CBoost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The default screen is 470 dp high, so a smart banner is 50 dp (50 px) high.
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Test
	public void bannerKeepsToTheGameView() {
		CrazyTanksLite activity = Launch.start();
		shadowOf(Looper.getMainLooper()).idle();
		AdMob admob = (AdMob) GarrizoGame.mAdList.mAds.get(0);
		RelativeLayout layout = activity.findViewById(R.id.relativeLayout);
		// The banner shares a parent with the game view, and a non-null request shows that loadAd
		// was called.
		assertSame(layout, admob.mAdView.getParent());
		assertNotNull(admob.mAdView.mRequest);
		// The screen is 470 dp, which is over 400 and up to 720, so AdView measures 50 dp; at
		// density 1 that is 50 px.
		assertEquals(50, admob.mAdHeight);
		// A top ad takes the game view's top edge as its top margin.
		assertEquals(activity.mGame.getViewTop(), topMargin(admob));

		// A second launch is only created, not started, so SetLayout(BOTTOM_AD) is in place before
		// start and resume position the banner.
		ActivityController<CrazyTanksLite> controller = Launch.build().create();
		admob = (AdMob) GarrizoGame.mAdList.mAds.get(0);
		admob.SetLayout(AdBase.BOTTOM_AD);
		controller.start().resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		// A bottom ad's top margin is the view bottom minus the 50 px banner height, so the
		// banner's lower edge meets the bottom of the game view.
		assertEquals(controller.get().mGame.getViewBottom() - 50, topMargin(admob));
	}

	@Test
	public void bannerTakesVisibleAndGoneOnly() {
		Launch.start();
		AdMob admob = (AdMob) GarrizoGame.mAdList.mAds.get(0);
		admob.setVisibility(View.GONE);
		assertEquals(View.GONE, admob.mAdView.getVisibility());
		admob.setVisibility(View.INVISIBLE);
		// INVISIBLE is turned into GONE, so a hidden banner never keeps its space in the layout.
		assertEquals(View.GONE, admob.mAdView.getVisibility());
		admob.setVisibility(View.VISIBLE);
		assertEquals(View.VISIBLE, admob.mAdView.getVisibility());
	}

	@Test
	public void chartboostFollowsTheActivity() {
		ActivityController<CrazyTanksLite> controller = Launch.build().setup();
		Chartboost cb = Chartboost.sharedChartboost();
		// The activity passes exactly these id and signature strings to Chartboost.onCreate.
		assertEquals("YOUR_CHARTBOOST_APP_ID", cb.mAppId);
		assertEquals("YOUR_CHARTBOOST_APP_SIGNATURE", cb.mAppSignature);
		assertTrue(cb.mIsSessionStarted);
		assertTrue(cb.mIsStarted);

		CBoost cboost = (CBoost) GarrizoGame.mAdList.mAds.get(1);
		// The first back press closes the interstitial shown at launch and returns true; the
		// second finds none showing and returns false.
		assertTrue(cboost.onBackPressed());
		assertFalse(cboost.onBackPressed());

		controller.pause().stop();
		assertFalse(cb.mIsStarted);
		controller.destroy();
		// destroy clears the activity Chartboost holds, after stop has already cleared mIsStarted.
		assertNull(cb.mActivity);
	}

	private static int topMargin(AdMob _admob) {
		return ((RelativeLayout.LayoutParams) _admob.mAdView.getLayoutParams()).topMargin;
	}
}
