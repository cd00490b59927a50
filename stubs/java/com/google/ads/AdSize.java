package com.google.ads;

/**
 * Stand-in for AdMob's banner sizes: only the smart banner, which takes the full width and a
 * height that depends on the screen (see AdView).
 */
public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
