/*
 * Launches the activity through Launch and checks what the launch leaves behind. It then follows
 * how each lifecycle step moves records, renderer pause flags and sound state between Settings,
 * the GL renderer and the sound engine. Pause writes the records to "GameSettings" and resume
 * reads them back into the library. Destroy writes them again and unregisters the screen receiver.
 */
package com.garrizo.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.garrizo.crazytankslite.CrazyTanksLite;
import com.garrizo.crazytankslite.R;
import com.garrizo.crazytankslite.Settings;
import com.google.ads.AdView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	@Test
	public void launchShowsTheGameWithItsAds() {
		CrazyTanksLite activity = Launch.start();
		GarrizoGame game = activity.mGame;

		RelativeLayout layout = activity.findViewById(R.id.relativeLayout);
		// The GL view is child 0 and the banner child 1, so the banner draws over the game; a
		// count of 2 means nothing else was added.
		assertSame(game.mGLView, layout.getChildAt(0));
		assertTrue(layout.getChildAt(1) instanceof AdView);
		assertEquals(2, layout.getChildCount());

		assertTrue(GarrizoGame.mSettings instanceof Settings);
		// The launch registers a receiver for screen-off; the lifecycle test checks that destroy
		// removes it.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(
				new Intent(Intent.ACTION_SCREEN_OFF)));
		// An interstitial is already showing straight after launch.
		assertTrue(Chartboost.sharedChartboost().mIsInterstitialShowing);
	}

	@Test
	public void lifecycleSavesPausesAndRestores() {
		ActivityController<CrazyTanksLite> controller = Launch.build().setup();
		CrazyTanksLite activity = controller.get();
		Settings settings = (Settings) GarrizoGame.mSettings;
		GLRenderer renderer = Launch.renderer(activity);

		// The game changes a record while it runs; pausing saves it.
		settings.LibSetNumDefeats(7);
		// Pause saves the current records: the 7 set on the library side lands in prefs under
		// NUM_DEFEATS.
		controller.pause();
		SharedPreferences prefs = activity.getSharedPreferences("GameSettings", 0);
		assertEquals(7, prefs.getInt(Settings.NUM_DEFEATS, 0));
		assertTrue(renderer.isPaused);
		// Pause also raises the pause menu and pauses both music and effects.
		assertTrue(renderer.isShowPauseMenu);
		assertTrue(Cocos2dxActivity.sIsMusicPaused);
		assertTrue(Cocos2dxActivity.sIsEffectsPaused);

		// Resuming hands the saved record back to the library.
		settings.LibSetNumDefeats(0);
		controller.resume();
		// 0 was set after the save, so reading 7 here shows that resume reloaded the stored value.
		assertEquals(7, settings.LibGetNumDefeats());
		assertFalse(renderer.isPaused);
		assertTrue(renderer.wasResumed);

		controller.pause().stop();
		// 9 is set only after stop, so finding it in prefs shows that destroy saves the records
		// again.
		settings.LibSetNumDefeats(9);
		controller.destroy();
		assertEquals(9, prefs.getInt(Settings.NUM_DEFEATS, 0));
		// Destroy stops the music instead of only pausing it.
		assertTrue(Cocos2dxActivity.sIsMusicStopped);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(
				new Intent(Intent.ACTION_SCREEN_OFF)));
	}
}
