package com.garrizo.game;

import static org.junit.Assert.assertTrue;

import com.chartboost.sdk.Chartboost;
import com.garrizo.crazytankslite.CrazyTanksLite;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as Android would, and runs work on its GL thread. */
public class Launch {
	/** The game's and the stand-ins' state is static: a launch starts it anew, as a new process would. */
	public static ActivityController<CrazyTanksLite> build() {
		// A fresh AdList, so the ads of an earlier launch are not kept.
		GarrizoGame.mAdList = new AdList();
		GarrizoGame.IsScreenOn = true;
		GarrizoGame.IsScreenLocked = false;
		// These static flags would otherwise carry over from the last test.
		Cocos2dxActivity.sIsMusicPaused = Cocos2dxActivity.sIsMusicStopped = Cocos2dxActivity.sIsEffectsPaused = false;
		Chartboost cb = Chartboost.sharedChartboost();
		cb.mIsSessionStarted = cb.mIsStarted = cb.mIsInterstitialShowing = false;
		// Only built; the caller drives the lifecycle.
		return Robolectric.buildActivity(CrazyTanksLite.class);
	}

	public static CrazyTanksLite start() {
		return build().setup().get();
	}

	public static GLRenderer renderer(CrazyTanksLite _activity) {
		return _activity.mGame.mGLView.renderer;
	}

	/** Queues the work onto the GL view's thread, as the game does, and waits until it ran. */
	public static void onGLThread(GarrizoGame _game, final Runnable _work) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		// Kept and rethrown on the test thread, where JUnit sees it.
		final Throwable[] failure = {null};
		_game.mGLView.queueEvent(new Runnable() {
			public void run() {
				try {
					_work.run();
				} catch (Throwable t) {
					failure[0] = t;
				}
				// Counted down after a failure too, so the wait ends at once.
				done.countDown();
			}
		});
		// A GL thread that never runs the work fails the test after 10 s rather than hanging it.
		assertTrue("GL thread ran the work", done.await(10, TimeUnit.SECONDS));
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}
}
