/*
 * Persists the game's records and options between runs by copying them between SharedPreferences
 * and the native library. readRecord loads each preference into a field, using a default for keys
 * never written, then pushes every value to the native side through the Lib setters. writeRecord
 * does the reverse: it pulls every value back through the Lib getters and commits it. The saved
 * game state string moves only when the restore flag is set, and on load the restore flag is
 * applied only when the stored version is 9.
 */
package com.garrizo.crazytankslite;

import android.app.Activity;
import android.content.SharedPreferences;

import com.garrizo.game.GameSettings;

public class Settings extends GameSettings {
	
	//restore
	public static final String RESTORE_VERSION = "RESTORE_VERSION";
	public static final String RESTORE_GAME = "RESTORE_GAME";
	public static final String PLAY_SOUND = "PLAY_SOUND";
	public static final String RECORD_SCORE = "RECORD_SCORE";
	public static final String STATE_STRING = "STATE_STRING";
	public static final String TILT_UP = "TILT_UP";
	public static final String CALIBRATE_XX = "CALIBRATE_XX";
	public static final String CALIBRATE_YY = "CALIBRATE_YY";
	public static final String CALIBRATE_ZZ = "CALIBRATE_ZZ";
	/**
	 * The suffixes 0 to 2 pair each key with the matching field and the matching Lib getter and
	 * setter of the same index.
	 */
	public static final String NUM_VICTORIES_0 = "NUM_VICTORIES_0";
	public static final String NUM_VICTORIES_1 = "NUM_VICTORIES_1";
	public static final String NUM_VICTORIES_2 = "NUM_VICTORIES_2";
	public static final String NUM_STAGES_WON_0 = "NUM_STAGES_WON_0";
	public static final String NUM_STAGES_WON_1 = "NUM_STAGES_WON_1";
	public static final String NUM_STAGES_WON_2 = "NUM_STAGES_WON_2";
	public static final String NUM_STAGES_0 = "NUM_STAGES_0";
	public static final String NUM_STAGES_1 = "NUM_STAGES_1";
	public static final String NUM_STAGES_2 = "NUM_STAGES_2";
	public static final String NUM_DEFEATS = "NUM_DEFEATS";
	public static final String NUM_TOTAL_KILLED_YOU = "NUM_TOTAL_KILLED_YOU";
	public static final String NUM_TOTAL_KILLED_ENEMIES = "NUM_TOTAL_KILLED_ENEMIES";
	
	/* interface to cpp native lib */
	public native float  LibGetCalibX();
	public native float  LibGetCalibY();
	public native float  LibGetCalibZ();
	public native boolean LibGetTiltUp();
	public native void   LibSetCalibX(float value);
	public native void   LibSetCalibY(float value);
	public native void   LibSetCalibZ(float value);
	public native void   LibSetTiltUp(boolean value);
	
	/**
	 * Counter accessors come in three indexed variants, 0 to 2, for victories, stages won and
	 * stages.
	 */
	public native int  	LibGetNumVictories0();
	public native int  	LibGetNumVictories1();
	public native int  	LibGetNumVictories2();
	public native void  LibSetNumVictories0(int value);
	public native void  LibSetNumVictories1(int value);
	public native void  LibSetNumVictories2(int value);
	
	public native int  	LibGetNumStagesWon0();
	public native int  	LibGetNumStagesWon1();
	public native int  	LibGetNumStagesWon2();
	public native void  LibSetNumStagesWon0(int value);
	public native void  LibSetNumStagesWon1(int value);
	public native void  LibSetNumStagesWon2(int value);
	
	public native int  	LibGetNumStages0();
	public native int  	LibGetNumStages1();
	public native int  	LibGetNumStages2();
	public native void  LibSetNumStages0(int value);
	public native void  LibSetNumStages1(int value);
	public native void  LibSetNumStages2(int value);
	
	public native int  	LibGetNumDefeats();
	public native void  LibSetNumDefeats(int value);
	
	public native int  	LibGetNumTotalKilledYou();
	public native void  LibSetNumTotalKilledYou(int value);
	
	public native int  	LibGetNumTotalKilledEnemies();
	public native void  LibSetNumTotalKilledEnemies(int value);
	
	public native int  	LibGetRecordScore();
	public native void  LibSetRecordScore(int value);
	
	public native boolean LibGetPlaySound();
	public native void   LibSetPlaySound(boolean value);
	
	public native boolean LibGetRestoreGame();
	public native void   LibSetRestoreGame(boolean value);
	
	public native String LibGetStateString();
	public native void   LibSetStateString(String value);
	
	/**
	 * These are staging copies of the stored values; each readRecord and writeRecord overwrites
	 * them, so they keep no state of their own between calls.
	 */
	int num_victories_0;
	int num_victories_1;
	int num_victories_2;
	int num_stages_won_0;
	int num_stages_won_1;
	int num_stages_won_2;
	int num_stages_0;
	int num_stages_1;
	int num_stages_2;
	int num_defeats;
	int num_total_killed_you;
	int num_total_killed_enemies;
	
	int restore_ver;
	int record_score;
	boolean play_sound;
	String state_string;
	boolean restore_game;
	float calibrate_x;
	float calibrate_y;
	float calibrate_z;
	boolean tilt_up;

	/**
	 * The activity is handed to the base class; the mPrefs used below is inherited from it.
	 */
	public Settings(Activity _activity) {
		super(_activity);
	}

	@Override
	public void readRecord() {
		
		// A missing version key reads as 9, so a first run passes the version check further down.
		restore_ver = mPrefs.getInt(RESTORE_VERSION, 9);
		record_score = mPrefs.getInt(RECORD_SCORE, 0);
		tilt_up = mPrefs.getBoolean(TILT_UP, true);
		restore_game = mPrefs.getBoolean(RESTORE_GAME, false);
		play_sound = mPrefs.getBoolean(PLAY_SOUND, true);
		calibrate_x = mPrefs.getFloat(CALIBRATE_XX, 0.0f);
		// On a first run calibration starts at (0, -50, 0), with tilt and sound both on.
		calibrate_y = mPrefs.getFloat(CALIBRATE_YY, -50.0f);
		calibrate_z = mPrefs.getFloat(CALIBRATE_ZZ, 0.0f);
	
		num_victories_0 = mPrefs.getInt(NUM_VICTORIES_0, 0);
		num_victories_1 = mPrefs.getInt(NUM_VICTORIES_1, 0);
		num_victories_2 = mPrefs.getInt(NUM_VICTORIES_2, 0);
		num_stages_won_0 = mPrefs.getInt(NUM_STAGES_WON_0, 0);
		num_stages_won_1 = mPrefs.getInt(NUM_STAGES_WON_1, 0);
		num_stages_won_2 = mPrefs.getInt(NUM_STAGES_WON_2, 0);
		// Unlike the other counters, which default to 0, the three stage counts default to 1.
		num_stages_0 = mPrefs.getInt(NUM_STAGES_0, 1);
		num_stages_1 = mPrefs.getInt(NUM_STAGES_1, 1);
		num_stages_2 = mPrefs.getInt(NUM_STAGES_2, 1);
		num_defeats = mPrefs.getInt(NUM_DEFEATS, 0);
		num_total_killed_you = mPrefs.getInt(NUM_TOTAL_KILLED_YOU, 0);
		num_total_killed_enemies = mPrefs.getInt(NUM_TOTAL_KILLED_ENEMIES, 0);
		// set stuff for native lib
		LibSetNumTotalKilledEnemies(num_total_killed_enemies);
		LibSetNumTotalKilledYou(num_total_killed_you);
		LibSetNumVictories0(num_victories_0);
		LibSetNumVictories1(num_victories_1);
		LibSetNumVictories2(num_victories_2);
		LibSetNumStagesWon0(num_stages_won_0);
		LibSetNumStagesWon1(num_stages_won_1);
		LibSetNumStagesWon2(num_stages_won_2);
		LibSetNumStages0(num_stages_0);
		LibSetNumStages1(num_stages_1);
		LibSetNumStages2(num_stages_2);
		LibSetNumDefeats(num_defeats);
		LibSetTiltUp(tilt_up);
		LibSetCalibX(calibrate_x);
		LibSetCalibY(calibrate_y);
		LibSetCalibZ(calibrate_z);
		LibSetRecordScore(record_score);
		LibSetPlaySound(play_sound);
		
		
		// With any stored version other than 9 the restore flag is not pushed at all, so the
		// native side keeps its own flag and no state string is loaded. Example: a first run reads
		// version 9 and restore false, so the native side receives false and the state string is
		// skipped.
		if (restore_ver == 9) {
			LibSetRestoreGame(restore_game);
			if (restore_game == true) {
				// The native side's current string is the fallback, so when no string was ever
				// saved the same value is handed straight back to it.
				state_string = LibGetStateString();
				state_string = mPrefs.getString(STATE_STRING, state_string);
				// set stuff for native lib
				LibSetStateString(state_string);
			}
		}
	}

	@Override
	public void writeRecord() {
		// The base class write runs before any value here is read from the native side.
		super.writeRecord();
		
		// Field values from readRecord are discarded; at save time every value comes from the
		// native side.
		record_score = LibGetRecordScore();
		play_sound = LibGetPlaySound();
		restore_game = LibGetRestoreGame();
		calibrate_x = LibGetCalibX();
		calibrate_y = LibGetCalibY();
		calibrate_z = LibGetCalibZ();
		tilt_up = LibGetTiltUp();
		
		num_victories_0 = LibGetNumVictories0();
		num_victories_1 = LibGetNumVictories1();
		num_victories_2 = LibGetNumVictories2();
		num_stages_won_0 = LibGetNumStagesWon0();
		num_stages_won_1 = LibGetNumStagesWon1();
		num_stages_won_2 = LibGetNumStagesWon2();
		num_stages_0 = LibGetNumStages0();
		num_stages_1 = LibGetNumStages1();
		num_stages_2 = LibGetNumStages2();
		num_defeats = LibGetNumDefeats();
		num_total_killed_you = LibGetNumTotalKilledYou();
		num_total_killed_enemies = LibGetNumTotalKilledEnemies();
		
		// When restore is off the state string is neither read nor written, so any string stored
		// earlier stays in the preferences unchanged.
		if (restore_game == true) {
			state_string = LibGetStateString();
		}
		// Each put is committed on its own, so the keys are written one at a time in this order.
		SharedPreferences.Editor mPrefsEditor = mPrefs.edit();
		mPrefsEditor.putInt(RECORD_SCORE, record_score).commit();
		mPrefsEditor.putBoolean(PLAY_SOUND, play_sound).commit();
		// The version is always written as 9, the only value readRecord accepts for restoring.
		mPrefsEditor.putInt(RESTORE_VERSION, 9).commit();
		mPrefsEditor.putBoolean(RESTORE_GAME, restore_game).commit();
		mPrefsEditor.putFloat(CALIBRATE_XX, calibrate_x).commit();
		mPrefsEditor.putFloat(CALIBRATE_YY, calibrate_y).commit();
		mPrefsEditor.putFloat(CALIBRATE_ZZ, calibrate_z).commit();
		mPrefsEditor.putBoolean(TILT_UP, tilt_up).commit();

		mPrefsEditor.putInt(NUM_VICTORIES_0, num_victories_0).commit();
		mPrefsEditor.putInt(NUM_VICTORIES_1, num_victories_1).commit();
		mPrefsEditor.putInt(NUM_VICTORIES_2, num_victories_2).commit();
		mPrefsEditor.putInt(NUM_STAGES_WON_0, num_stages_won_0).commit();
		mPrefsEditor.putInt(NUM_STAGES_WON_1, num_stages_won_1).commit();
		mPrefsEditor.putInt(NUM_STAGES_WON_2, num_stages_won_2).commit();
		mPrefsEditor.putInt(NUM_STAGES_0, num_stages_0).commit();
		mPrefsEditor.putInt(NUM_STAGES_1, num_stages_1).commit();
		mPrefsEditor.putInt(NUM_STAGES_2, num_stages_2).commit();
		mPrefsEditor.putInt(NUM_DEFEATS, num_defeats).commit();
		mPrefsEditor.putInt(NUM_TOTAL_KILLED_YOU, num_total_killed_you).commit();
		mPrefsEditor.putInt(NUM_TOTAL_KILLED_ENEMIES, num_total_killed_enemies).commit();
		
		// This repeats the restore check from above, so the string is saved only when it was also
		// fetched.
		if (restore_game == true) {
			mPrefsEditor.putString(STATE_STRING, state_string).commit();
		} 
	}
	
}
