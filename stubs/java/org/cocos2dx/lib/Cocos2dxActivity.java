package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Java side of the cocos2d-x engine: only the calls the game makes. It keeps
 * whether the background music is paused or stopped (else it plays), and whether effects are
 * paused.
 */
public class Cocos2dxActivity {
	public static boolean sIsMusicPaused = false;
	public static boolean sIsMusicStopped = false;
	public static boolean sIsEffectsPaused = false;

	public Activity mActivity;

	/**
	 * Unlike cocos2d-x's, this class is no Activity.
	 */
	public Cocos2dxActivity(Activity _activity) {
		mActivity = _activity;
	}

	public static void pauseAllEffects() {
		sIsEffectsPaused = true;
	}

	public static void pauseBackgroundMusic() {
		sIsMusicPaused = true;
	}

	public static void resumeBackgroundMusic() {
		sIsMusicPaused = false;
	}

	public static void stopBackgroundMusic() {
		sIsMusicStopped = true;
		sIsMusicPaused = false;
	}
}
