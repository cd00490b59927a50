/*
 * Drives input into the launched game and checks what reaches the GL renderer. Keys go through the
 * activity, touches through the GL view, accelerometer events through SensorManager, and screen
 * broadcasts through the registered receiver. Work that the game queues on the GL thread is
 * awaited with Launch.onGLThread, which queues an empty task behind it, so assertions see the
 * renderer after the event ran. Touch positions are in screen pixels; the fingers hold game
 * coordinates after the stretch described above touchGoesToAFingerPerScreenHalf.
 */
package com.garrizo.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.chartboost.sdk.Chartboost;
import com.garrizo.crazytankslite.CrazyTanksLite;
import com.garrizo.crazytankslite.MarketIdx;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class InputTest {
	@Test
	public void keys() throws Exception {
		CrazyTanksLite activity = Launch.start();
		GLRenderer renderer = Launch.renderer(activity);
		// The activity consumes Menu and Search and returns true for each.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, key(KeyEvent.KEYCODE_MENU)));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, key(KeyEvent.KEYCODE_SEARCH)));

		// Back first closes the interstitial, then raises the pause menu.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK)));
		// An interstitial is showing after launch, so the first Back press goes to Chartboost and
		// the pause menu stays down.
		assertFalse(Chartboost.sharedChartboost().mIsInterstitialShowing);
		assertFalse(renderer.isShowPauseMenu);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK)));
		assertTrue(renderer.isShowPauseMenu);

		// On NOOK, named at run time, the game leaves Back alone.
		renderer.isShowPauseMenu = false;
		// With a MarketIdx named at run time as NOOK, GarrizoGame.onKeyDown returns false for
		// Back, which leaves the key to the system.
		GarrizoGame.mMarketLink = new MarketIdx(new String("NOOK"));
		assertFalse(activity.mGame.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK)));
		assertFalse(renderer.isShowPauseMenu);

		final int[] ouyaKey = {0};
		// An anonymous OuyaBase records the key it receives; mOuya is static, so the finally block
		// puts back a plain OuyaBase before later tests run.
		GarrizoGame.mOuya = new OuyaBase() {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				ouyaKey[0] = keyCode;
				return false;
			}
		};
		try {
			// The activity does not consume button A but still passes it on to mOuya; the empty
			// onGLThread task waits until that hand-off has run.
			assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, key(KeyEvent.KEYCODE_BUTTON_A)));
			Launch.onGLThread(activity.mGame, () -> {});
			assertEquals(KeyEvent.KEYCODE_BUTTON_A, ouyaKey[0]);
		} finally {
			GarrizoGame.mOuya = new OuyaBase();
		}
	}

	// The default screen is 320x470 and the game 480x320, stretched: game x = 1.5 screen x,
	// game y = 320/470 screen y.
	@Test
	public void touchGoesToAFingerPerScreenHalf() throws Exception {
		CrazyTanksLite activity = Launch.start();
		GLRenderer.Finger left = Launch.renderer(activity).fingers[0];
		GLRenderer.Finger right = Launch.renderer(activity).fingers[1];

		// The arguments are the gap in ms, the action, the pointer index, then id, x, y for each
		// pointer. Screen (80, 117) becomes game x 80*1.5=120 and y 117*320/470=79.66, which is
		// stored as 79.
		touch(activity, 10, MotionEvent.ACTION_DOWN, 0, 0, 80, 117);
		assertTrue(left.mIsTouched);
		assertEquals(120, left.mX);
		assertEquals(79, left.mY);

		// The second pointer, id 1, is at screen x 280, past the half-width of 160, so it takes
		// the right finger: 280*1.5=420.
		touch(activity, 10, MotionEvent.ACTION_POINTER_DOWN, 1, 0, 80, 117, 1, 280, 117);
		assertTrue(right.mIsTouched);
		assertEquals(420, right.mX);

		// Both pointers move: left goes to 90*1.5=135 and 150*320/470=102.1, stored as 102; right
		// goes to 300*1.5=450.
		touch(activity, 10, MotionEvent.ACTION_MOVE, 0, 0, 90, 150, 1, 300, 150);
		assertEquals(135, left.mX);
		assertEquals(102, left.mY);
		assertEquals(450, right.mX);

		// Lifting pointer index 0 releases only the left finger.
		touch(activity, 10, MotionEvent.ACTION_POINTER_UP, 0, 0, 90, 150, 1, 300, 150);
		assertFalse(left.mIsTouched);
		assertTrue(right.mIsTouched);

		// The last finger slides into the left half and takes its slot; moving on, a lone pointer
		// releases the other slot.
		touch(activity, 10, MotionEvent.ACTION_MOVE, 0, 1, 100, 150);
		assertTrue(left.mIsTouched);
		touch(activity, 10, MotionEvent.ACTION_MOVE, 0, 1, 100, 150);
		assertFalse(right.mIsTouched);

		// ACTION_UP releases the last finger that was down.
		touch(activity, 10, MotionEvent.ACTION_UP, 0, 1, 100, 150);
		assertFalse(left.mIsTouched);
	}

	@Test
	public void nearDuplicateTouchIsDropped() throws Exception {
		CrazyTanksLite activity = Launch.start();
		GLRenderer.Finger left = Launch.renderer(activity).fingers[0];

		touch(activity, 10, MotionEvent.ACTION_DOWN, 0, 0, 80, 117);
		long first = left.mTime;
		// A second down only 2 ms later at the same point is dropped, so the finger keeps its
		// first time.
		touch(activity, 2, MotionEvent.ACTION_DOWN, 0, 0, 80, 117);
		assertEquals(first, left.mTime);

		// A down with no gap, but at another place (x 40), is taken. Its time is first+2 because
		// only 2 ms passed since the dropped event, and its x is 40*1.5=60.
		touch(activity, 0, MotionEvent.ACTION_DOWN, 0, 0, 40, 117);
		assertEquals(first + 2, left.mTime);
		assertEquals(60, left.mX);
	}

	@Test
	public void pointerUpReleasesTheFingerOfItsId() throws Exception {
		CrazyTanksLite activity = Launch.start();
		GLRenderer.Finger left = Launch.renderer(activity).fingers[0];
		GLRenderer.Finger right = Launch.renderer(activity).fingers[1];

		// Id 0 starts in the right half, then id 1 goes down in the left half.
		touch(activity, 10, MotionEvent.ACTION_DOWN, 0, 0, 280, 117);
		touch(activity, 10, MotionEvent.ACTION_POINTER_DOWN, 1, 0, 280, 117, 1, 80, 117);
		// Index 0, which is id 0, lifts and frees the right finger.
		touch(activity, 10, MotionEvent.ACTION_POINTER_UP, 0, 0, 280, 117, 1, 80, 117);
		// Finger 0 is gone: ids 1 (left, index 0) and 2 (right, index 1) are down.
		touch(activity, 10, MotionEvent.ACTION_POINTER_DOWN, 1, 1, 80, 117, 2, 280, 117);
		assertTrue(left.mIsTouched);
		assertTrue(right.mIsTouched);

		// Index 1 is id 2, on the right, and only the right finger is released; id 1, now at index
		// 0, keeps the left.
		touch(activity, 10, MotionEvent.ACTION_POINTER_UP, 1, 1, 80, 117, 2, 280, 117);
		assertTrue(left.mIsTouched);
		assertFalse(right.mIsTouched);
	}

	@Test
	public void accelerometerReadingsReachTheRenderer() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added to the shadow SensorManager so the game can find it and
		// register for it.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// As a game does that calls SetAccel(true) before Init.
		GarrizoGame.mIsAccel = true;
		try {
			ActivityController<CrazyTanksLite> controller = Launch.build().setup();
			CrazyTanksLite activity = controller.get();
			GarrizoGame.GLView view = activity.mGame.mGLView;
			Accel accel = Launch.renderer(activity).mAccel;
			// The GL view itself is the sensor listener, registered during setup; mIsAccel stays
			// false until a reading arrives.
			assertTrue(shadowOf(sensors).hasListener(view));
			assertFalse(accel.mIsAccel);

			float[] reading = {5.0f, 10.0f, -5.0f};
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, reading).build());
			Launch.onGLThread(activity.mGame, () -> {});
			assertTrue(accel.mIsAccel);
			// The values fit a running blend in which each reading adds 0.03 times itself, with y
			// negated, to 0.85 times the stored value. For x from zero: 0.03*5=0.15.
			assertArrayEquals(new float[] {0.15f, -0.3f, -0.15f}, accel.mAccelStore, 1e-6f);

			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, reading).build());
			Launch.onGLThread(activity.mGame, () -> {});
			// Second reading: 0.85*0.15+0.15=0.2775, and for y 0.85*(-0.3)-0.3=-0.555.
			assertArrayEquals(new float[] {0.2775f, -0.555f, -0.2775f}, accel.mAccelStore, 1e-6f);

			controller.pause();
			// Pause unregisters the view from the sensor.
			assertFalse(shadowOf(sensors).hasListener(view));
		} finally {
			// mIsAccel is static, so it is reset even when an assertion fails.
			GarrizoGame.mIsAccel = false;
		}
	}

	@Test
	public void screenStateStopsAndRestartsTheUpdates() throws Exception {
		CrazyTanksLite activity = Launch.start();
		final GLRenderer renderer = Launch.renderer(activity);
		KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);

		// Screen-off marks the screen both off and locked, and a drawn frame then updates nothing.
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertFalse(GarrizoGame.IsScreenOn);
		assertTrue(GarrizoGame.IsScreenLocked);
		assertEquals(0, framesUpdated(activity, renderer));

		// In restricted input mode, screen-on turns the screen on but leaves it locked, so frames
		// still hold.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		broadcast(Intent.ACTION_SCREEN_ON);
		assertTrue(GarrizoGame.IsScreenOn);
		assertTrue(GarrizoGame.IsScreenLocked);
		assertEquals(0, framesUpdated(activity, renderer));

		// USER_PRESENT clears the lock, and the next frame is counted.
		broadcast(Intent.ACTION_USER_PRESENT);
		assertFalse(GarrizoGame.IsScreenLocked);
		assertEquals(1, framesUpdated(activity, renderer));

		// Without restricted input mode, screen-on after screen-off leaves the game unlocked at
		// once, with no USER_PRESENT needed.
		shadowOf(keyguard).setinRestrictedInputMode(false);
		broadcast(Intent.ACTION_SCREEN_OFF);
		broadcast(Intent.ACTION_SCREEN_ON);
		assertTrue(GarrizoGame.IsScreenOn);
		assertFalse(GarrizoGame.IsScreenLocked);
	}

	/**
	 * Returns how much renderer.counter grew during one onDrawFrame(null) run on the GL thread: 0
	 * while updates are held, 1 otherwise.
	 */
	private static int framesUpdated(CrazyTanksLite _activity, final GLRenderer _renderer) throws Exception {
		int before = _renderer.counter;
		Launch.onGLThread(_activity.mGame, () -> _renderer.onDrawFrame(null));
		return _renderer.counter - before;
	}

	/**
	 * Idling the main looper makes the receiver run before the caller asserts.
	 */
	private static void broadcast(String _action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(_action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static KeyEvent key(int _keyCode) {
		return new KeyEvent(KeyEvent.ACTION_DOWN, _keyCode);
	}

	/** Delivers a touch to the GL view _afterMs after the last, and waits until its GL thread took it. */
	private static void touch(CrazyTanksLite _activity, long _afterMs, int _action, int _index, int... _idXY) throws Exception {
		// The Robolectric clock moves first, so both the event time and the gap since the last
		// touch are exactly as asked.
		ShadowSystemClock.advanceBy(Duration.ofMillis(_afterMs));
		// _idXY holds one triple of id, x, y per pointer; integer division drops any extra values.
		int count = _idXY.length / 3;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = _idXY[3 * i];
			points[i] = new MotionEvent.PointerCoords();
			points[i].x = _idXY[3 * i + 1];
			points[i].y = _idXY[3 * i + 2];
		}
		long now = SystemClock.uptimeMillis();
		// The pointer index goes into the action's index bits, as POINTER_DOWN and POINTER_UP
		// need; index 1 adds 1<<8, which is 0x100.
		int action = _action | (_index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		_activity.mGame.mGLView.dispatchTouchEvent(
				MotionEvent.obtain(now, now, action, count, ids, points, 0, 0, 1, 1, 0, 0, 0, 0));
		Launch.onGLThread(_activity.mGame, () -> {});
	}
}
