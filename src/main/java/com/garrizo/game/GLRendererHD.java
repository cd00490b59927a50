/*
 * Renderer that fills the whole display with no letterboxing or frame limit. The game size is
 * derived from the display: the height is 640 on wide screens and 720 otherwise, and the width
 * follows the display aspect. onSurfaceChanged sets a full-surface viewport, tells native code
 * whether the surface is wider than 600, and then calls LibInit.
 */
package com.garrizo.game;

import android.os.SystemClock;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class GLRendererHD extends GLRenderer
{
	/**
	 * Replaces the game size that Init stored. Example: 1280x720 (ratio 1.78) gives a scale of
	 * 0.889 and a 1137x640 game. 1024x768 gives a scale of 0.9375 and a 960x720 game.
	 */
	@Override
	public void setViewDimensions(int width, int height)
	{
		w_view = width;
		h_view = height;
		
		float render_scale;
		// wide screens use a game height of 640, others 720
		if ((float)w_view/(float)h_view > 1.4f)
		{
			render_scale = 640.0f/h_view;
			h_game = 640;
			w_game = (int)(w_view*render_scale);
		}
		else
		{
			render_scale = 720.0f/h_view;
			h_game = 720;
			w_game = (int)(w_view*render_scale);
		}				
		
		x_ratio = (float)w_game/(float)w_view;
	    y_ratio = (float)h_game/(float)h_view;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h)
	{
		if (GarrizoGame.IsScreenOn && !isViewportSet)
		{
			gl.glViewport(0, 0, w_view, h_view);
			
			boolean hires;
			// This uses the surface width passed in, not w_view.
			if (w > 600)
				hires = true;
			else
				hires = false;
			try
			{
				JniCalls.LibSetHires(hires);
				JniCalls.LibInit(0, 0, w_game, h_game);
			}
			catch (Exception e)
			{
				Log.e("LibInit", e.getMessage());
			}
			isViewportSet = true;
		}
	}
	
	@Override 
	public void onDrawFrame(GL10 gl)
	{
		if (GarrizoGame.IsScreenOn && !GarrizoGame.IsScreenLocked)
		{
			if (wasResumed)
			{
				ad_time = SystemClock.uptimeMillis();
				GarrizoGame.ResumeBackgroundMusic();
				wasResumed = false;
				time_ms = ad_time;
				counter = 0;
			}
			
			// As in the base renderer, but with no frame limit.
			adjustDeltaTime();
			if (isShowPauseMenu)
			{
				JniCalls.LibSetPause();
				isShowPauseMenu = false;
			}
			mAccel.setAccel();
			JniCalls.LibUpdate(delta_time);
			
			// Set once SetAd has added an ad, as in the base renderer.
			if (GarrizoGame.mAdList.mIsAdPresent)
			 {
				 boolean isAdsOn = false; 
				 if (!isPaused)
					 isAdsOn = JniCalls.LibGetShowAds();
				 AdMobOnOff(isAdsOn);
			 }
			 
			 GarrizoGame.mMarketLink.OpenBrowser(context);
			 GarrizoGame.mGameCenter.ShowLeaderboards();
			 GarrizoGame.mGameCenter.ShowAchievements();
		}
	}
		
}
