/*
 * No-op defaults; both getters return false, so callers see neither feature available.
 */
package com.garrizo.game;

public class GameCenterBase {
	public void PostScore() {}
	public void ShowLeaderboards() {}
	public void ShowAchievements() {}

	public boolean GetShowAchievements() {return false;}
	public boolean GetShowLeaderboards() {return false;}
}
