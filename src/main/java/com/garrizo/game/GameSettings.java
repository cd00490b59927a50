/*
 * Opens a private preferences file and migrates settings from the activity's own preferences into
 * it once. Init must run first, since mPrefs stays unset until then.
 */
package com.garrizo.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class GameSettings {
	public Activity mActivity = null;
	public SharedPreferences mPrefs;

	public GameSettings(Activity _activity) {
		mActivity = _activity;
	}

	public void Init() {
		mPrefs = mActivity.getSharedPreferences("GameSettings", Context.MODE_PRIVATE);
		moveToAppSettings();
	}

	public void readRecord() {}

	public void writeRecord() {
		mPrefs.edit().putBoolean("IS_APP_SETTINGS", true).commit();
	}

	public void moveToAppSettings() {
		// readRecord runs against the old store, then mPrefs is restored so writeRecord sets the
		// flag in the new file, skipping later migrations.
		if (!mPrefs.getBoolean("IS_APP_SETTINGS", false)) {
			SharedPreferences appPrefs = mPrefs;
			mPrefs = mActivity.getPreferences(Context.MODE_PRIVATE);
			readRecord();
			mPrefs = appPrefs;

			writeRecord();
		}
	}
}
