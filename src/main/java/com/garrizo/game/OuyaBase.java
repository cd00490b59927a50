/*
 * Default controller hooks that consume nothing: both return false, so the caller falls back to
 * its normal handling.
 */
package com.garrizo.game;

import android.view.KeyEvent;
import android.view.MotionEvent;

public class OuyaBase {
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		default:
			return false;
		}
	}

	public boolean onGenericMotionEvent(MotionEvent event) {
		return false;
	}
}
