/*
 * Declares static entry points into native code over JNI: setup, lifecycle, per-frame update,
 * touch input, configuration setters and feature queries. Calling one before the native library is
 * loaded throws UnsatisfiedLinkError. GLRendererScale calls LibSetHires, LibInit,
 * LibSetRenderScale and LibSetTouchScale in that order when the surface is first sized.
 */
package com.garrizo.game;

// calls into the native game library
public class JniCalls {
	public static native void LibInit(float x, float y, float w, float h);
	public static native void LibOpen();
	public static native void LibClose();
	public static native void LibUpdate(float dt);
	public static native void LibTouchBegin(int id, int x, int y, int tapCount);
	public static native void LibTouchMoved(int id, int x, int y, int tapCount);
	public static native void LibTouchEnd(int id, int x, int y, int tapCount);

	public static native void LibSetPause();
	public static native void LibSetAccel(float x, float y, float z);
	public static native void LibSetScreenStretch(float x, float y);
	public static native void LibSetPath(String _path);
	public static native void LibSetRenderScale(float _scale);
	public static native void LibSetTouchScale(float _scale);
	public static native void LibSetHires(boolean _hires);
	public static native void LibSetApkFile(String _path);

	public static native boolean LibGetShowAds();
	public static native void LibSetGameCenterAvailable(boolean _available);
	public static native boolean LibGetShowAchievements();
	public static native boolean LibGetShowLeaderboards();

	public static native int LibOpenUrl();
}
