/*
 * Checks the GL renderers against a recording GL10 that logs every call as text in glCalls. The
 * tests cover how each renderer fits the 480x320 game into the view, when the viewport is set, how
 * drawn frames raise the pause menu and show or hide the banner, and the measured delta time. The
 * HD and scale renderers come from otherGame, a second GarrizoGame on the running activity that is
 * given a renderer type before Init. Frames run on the GL thread while ShadowSystemClock sets
 * exact time gaps.
 */
package com.garrizo.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.garrizo.crazytankslite.CrazyTanksLite;
import com.garrizo.crazytankslite.Settings;
import com.garrizo.libadmob.AdMob;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

// The default screen is 320x470; this game is 480x320 and stretched.
@RunWith(RobolectricTestRunner.class)
public class RendererTest {
	/**
	 * JUnit makes a new instance for each test, so the log starts empty every time.
	 */
	private final List<String> glCalls = new ArrayList<String>();
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> {
				// Each call is logged as its method name followed by its arguments, for example
				// "glViewport[0, 0, 320, 470]".
				glCalls.add(method.getName() + Arrays.toString(args));
				return null;
			});

	@Test
	public void gameSizeFitsTheDisplay() {
		GLRenderer renderer = Launch.renderer(Launch.start());
		// When stretched, the view keeps the full 320x470 screen with no shift, and the ratios map
		// screen to game: 480/320=1.5 across and 320/470 down.
		assertEquals(320, renderer.w_view);
		assertEquals(470, renderer.h_view);
		assertEquals(0, renderer.y_shift);
		assertEquals(1.5f, renderer.x_ratio, 1e-6f);
		assertEquals(320.0f / 470, renderer.y_ratio, 1e-6f);

		// mIsStretched is static and is restored in the finally block.
		GarrizoGame.mIsStretched = false;
		try {
			// Not stretched on 480x800, width is the limit: the view is 480 wide and
			// 480*320/480=320 high, centred with a shift of (800-320)/2=240.
			renderer.setViewDimensions(480, 800);
			assertEquals(480, renderer.w_view);
			assertEquals(320, renderer.h_view);
			assertEquals(240, renderer.y_shift);
			// On 800x480, height is the limit: width is 480*1.5=720, x_shift is (800-720)/2=40,
			// and the game-to-view ratio is 480/720.
			renderer.setViewDimensions(800, 480);
			assertEquals(720, renderer.w_view);
			assertEquals(480, renderer.h_view);
			assertEquals(40, renderer.x_shift);
			assertEquals(480.0f / 720, renderer.x_ratio, 1e-6f);
		} finally {
			GarrizoGame.mIsStretched = true;
		}
	}

	@Test
	public void viewportAndLibInitOnceWhileTheScreenIsOn() throws Exception {
		CrazyTanksLite activity = Launch.start();
		final GLRenderer renderer = Launch.renderer(activity);

		GarrizoGame.IsScreenOn = false;
		Launch.onGLThread(activity.mGame, () -> renderer.onSurfaceChanged(gl, 320, 470));
		// While the screen is off, a surface change sets no viewport.
		assertFalse(renderer.isViewportSet);

		GarrizoGame.IsScreenOn = true;
		Launch.onGLThread(activity.mGame, () -> renderer.onSurfaceChanged(gl, 320, 470));
		Launch.onGLThread(activity.mGame, () -> renderer.onSurfaceChanged(gl, 470, 320));
		assertTrue(renderer.isViewportSet);
		// The second change, even with the size swapped, issues no new glViewport, so only the
		// first call is logged.
		assertEquals(Arrays.asList("glViewport[0, 0, 320, 470]"), glCalls);
	}

	@Test
	public void framesRaiseThePauseMenuAndShowAdsAsTheLibraryAsks() throws Exception {
		ActivityController<CrazyTanksLite> controller = Launch.build().setup();
		GarrizoGame game = controller.get().mGame;
		GLRenderer renderer = Launch.renderer(controller.get());
		View banner = ((AdMob) GarrizoGame.mAdList.mAds.get(0)).mAdView;

		controller.pause();
		// The first frame after the resume holds the ads for 2 s.
		assertEquals(View.VISIBLE, frame(game, renderer, 0, banner));
		assertFalse(renderer.isShowPauseMenu);
		assertEquals(View.GONE, frame(game, renderer, 2000, banner));

		controller.resume();
		// After resume the banner stays hidden at 0 and 1999 ms and shows at 2000 ms, so the hold
		// lasts 2000 ms from the first frame.
		assertEquals(View.GONE, frame(game, renderer, 0, banner));
		assertEquals(View.GONE, frame(game, renderer, 1999, banner));
		assertEquals(View.VISIBLE, frame(game, renderer, 1, banner));
	}

	@Test
	public void deltaTimeLeavesOutThePause() throws Exception {
		ActivityController<CrazyTanksLite> controller = Launch.build().setup();
		controller.pause();
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		controller.resume();
		// 550 ms is the 11 gaps of 50 ms between the 12 frames, spread over 12 frames and taken in
		// seconds (550/12/1000); the minute spent paused adds nothing.
		assertEquals(550.0f / 12000, deltaAfterFrames(controller.get().mGame), 1e-6f);
	}

	@Test
	public void hdRendererFitsItsOwnSizeAndShowsAds() throws Exception {
		GarrizoGame game = otherGame(GarrizoGame.RENDERER_HD);
		GLRenderer renderer = game.mGLView.renderer;
		assertTrue(renderer instanceof GLRendererHD);

		renderer.setViewDimensions(1280, 720);
		// At 1280x720 the height becomes 640, and the width keeps the view's shape:
		// 640*1280/720=1137.8, truncated to 1137.
		assertEquals(640, renderer.h_game);
		assertEquals(1137, renderer.w_game);
		renderer.setViewDimensions(1024, 768);
		// At 1024x768 the height becomes 720 and the width 720*1024/768=960, so the y ratio is
		// 720/768.
		assertEquals(720, renderer.h_game);
		assertEquals(960, renderer.w_game);
		assertEquals(720.0f / 768, renderer.y_ratio, 1e-6f);
		Launch.onGLThread(game, () -> renderer.onSurfaceChanged(gl, 1024, 768));
		assertEquals(Arrays.asList("glViewport[0, 0, 1024, 768]"), glCalls);

		View banner = ((AdMob) GarrizoGame.mAdList.mAds.get(0)).mAdView;
		renderer.onPause();
		// After onPause the frame hides the banner; after onResume it stays hidden until 2000 ms
		// have passed.
		assertEquals(View.GONE, frame(game, renderer, 0, banner));
		renderer.onResume();
		assertEquals(View.GONE, frame(game, renderer, 0, banner));
		assertEquals(View.VISIBLE, frame(game, renderer, 2000, banner));

		// The pause menu and the delta time, as in the base renderer.
		renderer.isShowPauseMenu = true;
		renderer.onResume();
		assertEquals(550.0f / 12000, deltaAfterFrames(game), 1e-6f);
		assertFalse(renderer.isShowPauseMenu);
	}

	@Test
	public void scaleRendererLetterboxesAndScalesByHeight() throws Exception {
		GarrizoGame game = otherGame(GarrizoGame.RENDERER_SCALE);
		GLRendererScale renderer = (GLRendererScale) game.mGLView.renderer;

		// On 320x470 the view keeps the game's 3:2 shape: 320*320/480=213.3, stored as 213, and
		// y_shift (470-213)/2=128.5, stored as 128; the scale is 320/213.
		assertEquals(213, renderer.h_view);
		assertEquals(128, renderer.y_shift);
		assertEquals(320.0f / 213, renderer.render_scale, 1e-6f);
		assertEquals(renderer.render_scale, renderer.touch_scale, 0);
		assertFalse(renderer.hires);
		Launch.onGLThread(game, () -> renderer.onSurfaceChanged(gl, 320, 470));
		assertEquals(Arrays.asList("glViewport[0, 128, 320, 213]"), glCalls);

		renderer.setViewDimensions(960, 600);
		// At 960x600 the height of 600 gives a width of 900, centred at (960-900)/2=30. The touch
		// scale follows the view height, 320/600, and hires turns on.
		assertEquals(900, renderer.w_view);
		assertEquals(30, renderer.x_shift);
		assertEquals(320.0f / 600, renderer.touch_scale, 1e-6f);
		assertTrue(renderer.hires);
	}

	/** A game that picks another renderer before Init, on the running activity. */
	private static GarrizoGame otherGame(int _rendererType) {
		CrazyTanksLite activity = Launch.start();
		GarrizoGame game = new GarrizoGame(activity);
		game.SetGameSize(480, 320);
		game.SetRendererType(_rendererType);
		// Init takes the package name and a new Settings for the same activity.
		game.Init("com.garrizo.crazytankslite", new Settings(activity));
		return game;
	}

	/** Draws the 12 frames, 50 ms apart, after which the renderer measures its delta time. */
	private float deltaAfterFrames(GarrizoGame _game) throws Exception {
		final GLRenderer renderer = _game.mGLView.renderer;
		for (int i = 0; i < 12; i++) {
			// The clock moves 50 ms before each frame, so the 12 frames span 11 gaps after the
			// first.
			ShadowSystemClock.advanceBy(Duration.ofMillis(50));
			Launch.onGLThread(_game, () -> renderer.onDrawFrame(gl));
		}
		return renderer.delta_time;
	}

	/** Draws a frame on the GL thread _afterMs after the last, and gives the banner's visibility. */
	private int frame(GarrizoGame _game, final GLRenderer _renderer, long _afterMs, View _banner) throws Exception {
		ShadowSystemClock.advanceBy(Duration.ofMillis(_afterMs));
		Launch.onGLThread(_game, () -> _renderer.onDrawFrame(gl));
		// Idling the main looper lets any main-thread work queued by the frame run before the
		// visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		return _banner.getVisibility();
	}
}
