/*
 * Drives the native game from the GL thread. Init fits the game's aspect into the display and
 * stores the viewport size, offsets and pixel-to-game ratios. onSurfaceChanged sets the GL
 * viewport and calls LibInit once. Each onDrawFrame pushes the accelerometer state and advances
 * the game with a delta time that is remeasured every few frames. Touch events arrive through
 * queued runnables and are mapped into game coordinates. They are then reported as finger 0 or 1,
 * depending on which half of the game width they fall in. Ad visibility is polled from native code
 * and posted to a handler.
 */
package com.garrizo.game;

import android.content.Context;
import android.hardware.SensorEvent;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GLRenderer implements GLSurfaceView.Renderer
{
	/**
	 * Used until the first remeasure in adjustDeltaTime.
	 */
	public float delta_time = 1.0f/30;
	public long time_ms;
	public int counter = 0;
	/**
	 * This converts milliseconds measured over one cycle of adjustDeltaTime into delta_time. For
	 * example, 330 ms gives 0.0275.
	 */
	public float time_coeff = 1.0f/12000;
	
	public Context context;
	
	public long update_time = 0;
	/**
	 * A value of -1 means no hold. Otherwise it holds the resume time, and AdMobOnOff leaves ads
	 * alone for 2000 ms after it.
	 */
	public long ad_time = -1;
	
	
	public int h1;
	public int w_view, h_view;
	/**
	 * Game height over width. For example, 320x480 gives 1.5.
	 */
	public float game_ratio;
	/**
	 * These multiply view-relative pixels into game units.
	 */
	public float x_ratio = 1.0f;
	public float y_ratio = 1.0f;
	public int w_game, h_game;
	/**
	 * Offset of the letterboxed viewport inside the display.
	 */
	public int y_shift = 0;
	public int x_shift = 0;
	/**
	 * This makes sure the viewport and LibInit are set up only once, even when the surface changes
	 * again.
	 */
	public boolean isViewportSet = false;
	
	
	public boolean isAdsOn = true;
	/**
	 * While this is true, each frame asks for ads to be hidden.
	 */
	public boolean isPaused = false;
	/**
	 * Consumed by the first frame drawn with the screen on and unlocked.
	 */
	public boolean wasResumed = false;
	/**
	 * Set from the UI thread by showPauseMenu and consumed on the GL thread by the next drawn
	 * frame.
	 */
	public boolean isShowPauseMenu = false;
	
	public Accel mAccel = new Accel();

	
	/**
	 * One of two logical touch slots. It reports each down, move and up to native code with its
	 * id, and keeps the last position and the time of the last change for duplicate filtering.
	 */
	public class Finger
	{
		boolean mIsTouched;		
		int mX;
		int mY;
		long mTime;
		int mId;
		
		public Finger(int _id)
		{
			mId = _id;
			mIsTouched = false;
			mX = 0;
			mY = 0;
			mTime = 0;
		}
		
		public void Down(int _x, int _y)
		{
			mIsTouched = true;
			mX = _x;
			mY = _y;
			mTime = SystemClock.uptimeMillis();
			JniCalls.LibTouchBegin(mId, mX, mY, 1);
		}
		
		public void Up()
		{
			mIsTouched = false;
			mTime = SystemClock.uptimeMillis();
			JniCalls.LibTouchEnd(mId, mX, mY, 1);
		}
		
		public void Move(int _x, int _y)
		{
			mIsTouched = true;
			mX = _x;
			mY = _y;
			mTime = SystemClock.uptimeMillis();
			JniCalls.LibTouchMoved(mId, mX, mY, 1);
		}
		
		public boolean IsTouchedRecently(int _x, int _y)
		{
			// An event at nearly the same point (squared distance under 5) within 5 ms is a
			// near-duplicate.
			if ((mX-_x)*(mX-_x)+(mY-_y)*(mY-_y) < 5 && (SystemClock.uptimeMillis()-mTime) < 5)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	};
	
	/**
	 * Index 0 is the left half of the game width, and index 1 is the right half.
	 */
	public Finger fingers[] = {new Finger(0), new Finger(1)};
		
		
	/**
	 * GLView calls this before setRenderer, so the view fields are ready when onSurfaceChanged
	 * reads them.
	 */
	public void Init(Context _context, int _width, int _height)
	{
		context = _context;
		
		w_game = _width;
		h_game = _height;
		game_ratio = (float)h_game/(float)w_game;
		
		// get window resolution
		WindowManager wm = GarrizoGame.mActivity.getWindowManager();
		Display display = wm.getDefaultDisplay();
	    
		int h = display.getHeight();
		int w = display.getWidth(); 
		
		// Kindle Fire
		if("Kindle Fire".equals(Build.MODEL))
			h -= 20;

		// Dispatches to the subclass override when one exists. The HD renderer replaces the game
		// size here.
		setViewDimensions(w, h);
		
	    // Baseline for the first delta measurement.
	    time_ms = SystemClock.uptimeMillis();
	    mAccel.init();
			
	    
	}
	
	
	public void onResume()
	{
		isPaused = false;
		wasResumed = true;
	}
	
	public void onPause()
	{
		isPaused = true;
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
	}
	
	/**
	 * Fits the game aspect into a _w by _h display. Example: a 320x480 game (ratio 1.5) on a
	 * 480x800 display (ratio 1.667) gives w_view 480, h_view 720 and y_shift 40, so both ratios
	 * are 0.667. When stretched, h_stretch is 720/800 = 0.9, h_view becomes 800 with no shift, and
	 * y_ratio becomes 0.6.
	 */
	public void setViewDimensions(int _w, int _h)
	{
		float w_stretch = 1.0f;
		float h_stretch = 1.0f;
		
	    if((float)_h/_w >= game_ratio)
	    {
	      w_view = _w;
	      h_view = (int)(_w*game_ratio);
	      
	      if (GarrizoGame.mIsStretched)
	      {
			h_stretch = (float)h_view/_h;
			h_view = _h;
	      
	        x_shift = 0;
	        y_shift = 0;
	      }
	      else
	      {
	        y_shift = (_h-h_view)/2;
	      }
	    }
	    else
	    {
	      // The display is wider than the game. For example, an 800x480 display with ratio 1.5
	      // gives w_view 320 and x_shift 240.
	      w_view = (int)(_h/game_ratio);
	      h_view = _h;
	      
	      if (GarrizoGame.mIsStretched)
	      {
			w_stretch = (float)w_view/_w;
			w_view = _w;
	        
	        x_shift = 0;
	        y_shift = 0;
	      }
	      else
	      {
	        x_shift = (_w-w_view)/2;
	      }
	    }
	    
	    // The stretch factor is the share of the stretched axis that the game's own aspect would
	    // have filled.
	    if (GarrizoGame.mIsStretched)
	    	JniCalls.LibSetScreenStretch(w_stretch, h_stretch); 
	    
	    x_ratio = (float)w_game/(float)w_view;
	    y_ratio = (float)h_game/(float)h_view;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h)
	{
		
		if (GarrizoGame.IsScreenOn && !isViewportSet)
		{
			gl.glViewport(x_shift, y_shift, w_view, h_view);

			try
			{
				// The native side is given the game size. The GL viewport maps it onto the view.
				JniCalls.LibInit(0.0f, 0.0f, w_game, h_game);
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
		long time_now = SystemClock.uptimeMillis();
		// When the screen is off or locked, a frame does nothing, so the game clock does not
		// advance.
		if (GarrizoGame.IsScreenOn && !GarrizoGame.IsScreenLocked)
		{
			if (wasResumed)
			{
				ad_time = SystemClock.uptimeMillis();
				GarrizoGame.ResumeBackgroundMusic();
				wasResumed = false;
				// The time spent paused does not count toward the next delta time.
				time_ms = ad_time;
				counter = 0;
			}
			
			adjustDeltaTime();
			if (isShowPauseMenu)
			{
				JniCalls.LibSetPause();
				isShowPauseMenu = false;
			}
			
			// The filtered accelerometer value is sent before the update so the update uses it.
			mAccel.setAccel();
			JniCalls.LibUpdate(delta_time);
			
			update_time = SystemClock.uptimeMillis();
			long used_time = update_time - time_now;
	
			// limit to about 30 frames per second
    	 	if (GarrizoGame.mIsRendererDelay && used_time < 33)
    	 	{
        		try
        		{
        			// For example, an update taking 13 ms sleeps for 20 ms.
        			Thread.sleep(33 - used_time);
        		}
        		catch (InterruptedException e)
        		{ 	
        		}
    	 	}
			
    	 	
		 	if (GarrizoGame.mAdList.mIsAdPresent)
		 	{
		 		boolean isAdsOn = false; 
		 		if (!isPaused)
	        		isAdsOn = JniCalls.LibGetShowAds();
		 		AdMobOnOff(isAdsOn);
		 	}
		 		
		 	// These three calls run on every drawn frame.
		 	GarrizoGame.mMarketLink.OpenBrowser(context);
		 	GarrizoGame.mGameCenter.ShowLeaderboards();
		 	GarrizoGame.mGameCenter.ShowAchievements();
		}
	}
	
	// recompute the frame time every 11 frames
	protected void adjustDeltaTime()
	{
		// The first call after a reset counts from 0, so the first remeasure happens on the 12th
		// call. Later remeasures come every 11 calls. For example, 363 ms between remeasures gives
		// about 0.030.
		if (counter > 10)
   	 	{
			long now_ms = SystemClock.uptimeMillis();
    	 	delta_time = time_coeff * (now_ms - time_ms);
    	 	counter = 0;
    	 	time_ms = now_ms;
   	 	}
   	 	counter++;
	}
	
	public void processTouchEvent(MotionEvent event)
	{
	    // Reads every pointer in the event. Each pointer's position is mapped into game units, and
	    // the pointer is assigned to the finger slot of its half of the screen.
	    int action = event.getAction();
	    int actionCode = action & MotionEvent.ACTION_MASK;
	    // The id of the pointer that went down or up in a POINTER_DOWN or POINTER_UP, compared
	    // below against pointer ids.
	    int pointer_id = event.getPointerId(action >>  MotionEvent.ACTION_POINTER_INDEX_SHIFT);   
	    int lib_pid = 0;
	    
	    int pointer_count = event.getPointerCount();   
	    for (int i = 0; i < pointer_count; i++) 
	    {
	    	int x, y;
	    	int pid;
	    	float pointer_x,  pointer_y;
	    	
	    	try
	    	{
	    		pid = event.getPointerId(i);
	    		pointer_x = event.getX(i);
	    		pointer_y = event.getY(i);
	    	}
	    	catch(Exception e)
	    	{
	    		Log.e("MotionEvent", "Exception=" + e.getMessage());
	    		// A failing pointer lookup drops the rest of this event.
	    		return;
	    	}
	    
	    	x = y = 0;
		    // Codes from ACTION_DOWN to ACTION_POINTER_UP cover down, up, move, cancel, outside and
		    // pointer down or up; other codes leave x, y at 0 and reuse the previous slot.
		    if (actionCode >= MotionEvent.ACTION_DOWN && actionCode <= MotionEvent.ACTION_POINTER_UP)
		    {
		    	// For example, a raw y of 100 with y_shift 40 and y_ratio 0.667 gives 40.
		    	x = (int)((pointer_x - x_shift)*x_ratio); 	
		    	y = (int)((pointer_y - y_shift)*y_ratio);

		    	// left half of the screen is finger 0, right half is finger 1
		    	if (x < w_game*0.5)
		    	{	
		    		lib_pid = 0;
		    	}
		    	else
		    	{
		    		lib_pid = 1;
		    	}
		    }
		    
		    if (actionCode == MotionEvent.ACTION_DOWN) 
		    {
		    	if (!fingers[lib_pid].IsTouchedRecently(x, y))
		    	{
					fingers[lib_pid].Down(x, y);			      
		    	}
		    }
		    else if (actionCode == MotionEvent.ACTION_UP) 
		    {
	    		fingers[lib_pid].Up();
		    }
		    else if (actionCode == MotionEvent.ACTION_CANCEL) 
		    {
		    	// ignored
		    }
		    else if (actionCode == MotionEvent.ACTION_MOVE)
		    {
		      // A move on a slot that is not down first synthesizes a Down. Because Down records
		      // this same point and time, the following check is true and the Move for this event
		      // is skipped.
		      if (!fingers[lib_pid].mIsTouched) 
		      {
		    	  fingers[lib_pid].Down(x, y);
		      }

		      if (!fingers[lib_pid].IsTouchedRecently(x, y))
		      {	
		    	fingers[lib_pid].Move(x, y);
		    		
		    	// If a single finger moves into the other half, the slot it left is released.
		    	if (pointer_count == 1)
		    		checkAnotherFinger(lib_pid);
		    	}
			}
		    else if (actionCode == MotionEvent.ACTION_POINTER_DOWN)
		    {
		      // A POINTER_DOWN lists every pointer, so only the one that changed is acted on.
		      if (pid == pointer_id)
		      {
		    	if (!fingers[lib_pid].IsTouchedRecently(x, y))
		    	{
		    		fingers[lib_pid].Down(x, y);
		    	}
		      }
		    }
		    else if (actionCode == MotionEvent.ACTION_POINTER_UP)
		    {
		      if (pid == pointer_id)
		      {
			    fingers[lib_pid].Up();
		      }
		    } 
		}
	}
	
	private void checkAnotherFinger(int _lib_pid)
	{
		int another_lib_pid = (_lib_pid == 0) ? 1 : 0;
    	if (fingers[another_lib_pid].mIsTouched)
    	{
    		 fingers[another_lib_pid].Up();
    	}
	}
	
	/**
	 * Posts View.VISIBLE or View.GONE to adHandler, which sets each ad's visibility on the
	 * handler's thread. For example, after a resume at t=1000, a call at 2500 returns without
	 * posting. A call at 3100 clears the hold and posts.
	 */
	public void AdMobOnOff(boolean _show)
	{
		if (GarrizoGame.mAdList.mIsAdPresent)
		{		
			// keep ads unchanged for 2 seconds after resume
			if (ad_time > -1)
			{
				long curr_time = SystemClock.uptimeMillis();
				if (curr_time - ad_time < 2000)
					return;

				ad_time = -1;
			}

			if (GarrizoGame.adHandler != null)
			{
				GarrizoGame.adHandler.sendEmptyMessage(_show ? View.VISIBLE : View.GONE);  
			}
		}
	}
	
	
	/**
	 * Forwarded to mOuya on the GL thread.
	 */
	public void processGenericMotionEvent(MotionEvent _event)
	{
		GarrizoGame.mOuya.onGenericMotionEvent(_event);
	}  
	
	public void processKeyDown(int _keyCode, KeyEvent _event)
	{
		GarrizoGame.mOuya.onKeyDown(_keyCode, _event);
	}
	
	public void processAccelEvent(SensorEvent _event)
	{
		mAccel.onAccelEvent(_event);	
	}
	
}
