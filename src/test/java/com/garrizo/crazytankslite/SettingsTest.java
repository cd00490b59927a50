/*
 * Launches the real activity, then probes the Settings object that the game installs as
 * GarrizoGame.mSettings. It covers the defaults handed to the library on first run, the one-time
 * move of records from the activity's own preferences into "GameSettings", and when a saved state
 * string replaces the one the library holds. Each test starts from Launch.start, which resets the
 * game's ad list and screen flags.
 */
package com.garrizo.crazytankslite;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.garrizo.game.GarrizoGame;
import com.garrizo.game.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void firstRunHandsDefaultsToTheLibrary() {
		Launch.start();
		Settings settings = (Settings) GarrizoGame.mSettings;

		assertEquals(1, settings.LibGetNumStages0());
		assertEquals(1, settings.LibGetNumStages2());
		assertEquals(0, settings.LibGetNumVictories1());
		assertEquals(-50.0f, settings.LibGetCalibY(), 0);
		assertTrue(settings.LibGetPlaySound());
		assertTrue(settings.LibGetTiltUp());
		// The flag is read with a default of false, so a missing key fails the check rather than
		// passing.
		assertTrue(settings.mPrefs.getBoolean("IS_APP_SETTINGS", false));
	}

	@Test
	public void oldActivityPreferencesMoveOnce() {
		// The activity's own preferences file bears its class name.
		SharedPreferences old = RuntimeEnvironment.getApplication().getSharedPreferences("CrazyTanksLite", 0);
		// The old file is filled before the launch, so the first Settings.Init of the activity
		// finds it and copies it.
		old.edit().putInt(Settings.RECORD_SCORE, 4200).putInt(Settings.NUM_STAGES_1, 6)
				.putBoolean(Settings.RESTORE_GAME, true).putString(Settings.STATE_STRING, "stage 6").commit();

		CrazyTanksLite activity = Launch.start();
		Settings settings = (Settings) GarrizoGame.mSettings;
		SharedPreferences prefs = activity.getSharedPreferences("GameSettings", 0);
		assertEquals(4200, prefs.getInt(Settings.RECORD_SCORE, 0));
		assertEquals(6, prefs.getInt(Settings.NUM_STAGES_1, 0));
		assertEquals("stage 6", prefs.getString(Settings.STATE_STRING, null));
		// The moved record is what the library reads back, not only what is stored in the new
		// file.
		assertEquals(4200, settings.LibGetRecordScore());

		// Once moved, the old file is not read again.
		old.edit().putInt(Settings.RECORD_SCORE, 1).commit();
		// Calling Init and readRecord again stands in for a later start; the 1 written to the old
		// file must not replace 4200.
		settings.Init();
		settings.readRecord();
		assertEquals(4200, settings.LibGetRecordScore());
	}

	@Test
	public void stateStringIsRestoredOnlyForVersion9WithAPendingRestore() {
		Launch.start();
		Settings settings = (Settings) GarrizoGame.mSettings;

		// Only version 9 together with a pending restore loads "saved"; version 8, or no pending
		// restore, leaves "native" in place.
		assertEquals("native", restored(settings, 8, true));
		assertEquals("native", restored(settings, 9, false));
		assertEquals("saved", restored(settings, 9, true));
	}

	/**
	 * Writes the given version, the restore flag and a saved state of "saved" into the prefs, sets
	 * the library state to "native", rereads the records and returns whichever state string won.
	 */
	private static String restored(Settings _settings, int _version, boolean _restore) {
		_settings.mPrefs.edit().putInt(Settings.RESTORE_VERSION, _version)
				.putBoolean(Settings.RESTORE_GAME, _restore).putString(Settings.STATE_STRING, "saved").commit();
		_settings.LibSetStateString("native");
		_settings.readRecord();
		return _settings.LibGetStateString();
	}
}
