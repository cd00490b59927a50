/*
 * Glue between a host activity and the native game. Static fields hold configuration and services
 * that the renderers read from the GL thread. The setters have to run before Init, because Init
 * builds GLView, and GLView reads the renderer type, game size, stretch flag and accelerometer
 * flag. Init loads the layout, registers the screen receiver, passes the APK path to native code,
 * adds the view, and creates the ad views within the view's bounds. Lifecycle calls are forwarded
 * to the ads, view, renderer, settings and music. The screen receiver's flags decide whether
 * frames advance.
 */
package com.garrizo.game;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.garrizo.libgame.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GarrizoGame
{
	public static Activity mActivity;
	public static GameSettings mSettings;
	public static boolean mIsStretched = false;
	public static boolean mIsRendererDelay = false;
	public static boolean mIsGameCenter = false;
	public static boolean mIsAccel = false;
	
	public static String mAdUnitId = "";
	/**
	 * These defaults let the renderers call them every frame before any setter replaces them.
	 */
	public static MarketLink mMarketLink = new MarketLink("");
	public static GameCenterBase mGameCenter = new GameCenterBase();
	public static boolean mIsAdPresent = false;
	
	public static OuyaBase mOuya = new OuyaBase();
	

	/**
	 * Used by GLView unless SetGameSize is called before Init.
	 */
	public int mGameWidth = 320;
	public int mGameHeight = 480;
	public int mRendererType = RENDERER_DEFAULT;
	
	public static final int RENDERER_DEFAULT = 1;
	public static final int RENDERER_HD = 2;
	public static final int RENDERER_SCALE = 3;
	
	public static AdList mAdList = new AdList();

	/**
	 * The no-argument Handler uses the looper of the thread that runs this static initializer.
	 * msg.what carries a View visibility constant posted by AdMobOnOff.
	 */
	public static Handler adHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			
			mAdList.setVisibility(msg.what);
		}
	};
	
	public GLView mGLView;
	public BroadcastReceiver mReceiver;
		
	public static Cocos2dxActivity mCocos;
	
	/**
	 * Written by ScreenReceiver and read by the renderer on each frame.
	 */
	public static boolean IsScreenOn = true;
	public static boolean IsScreenLocked = false;
	
	public GarrizoGame(Activity _activity)
	{
		mActivity = _activity;
		// Native code is opened here, before Init passes the path settings.
		JniCalls.LibOpen();
	}
	
	public void SetGameSize(int _width, int _height)
	{
		mGameWidth  = _width;
		mGameHeight = _height;
	}
	
	public void SetStretch(boolean _is_stretched)
	{
		mIsStretched = _is_stretched;
	}
	
	public void SetRendererDelay(boolean _is_delay)
	{
		mIsRendererDelay = _is_delay;
	}
	
	public void SetAccel(boolean _is_accel)
	{
		mIsAccel = _is_accel;
	}
	
	public void SetRendererType(int _type)
	{
		mRendererType = _type;
	}
	
	public void SetGameCenter(GameCenterBase _gameCenter)
	{
		mGameCenter = _gameCenter;
		mIsGameCenter = true;
	}
	
	public void SetMarketLink(MarketLink _marketLink)
	{
		mMarketLink = _marketLink;
	}

	public void SetOuya(OuyaBase _ouya)
	{
		mOuya = _ouya;
	}
	
	public void SetAd(AdBase _ad)
	{
		mAdList.add(_ad);
	}
	
	/**
	 * Returns 0 until the view and renderer exist. Otherwise it returns the letterbox offset.
	 */
	public int getViewTop()
	{
		if (mGLView == null || mGLView.renderer == null)
			return 0;
		else
			return mGLView.renderer.y_shift;
	}
	
	/**
	 * For example, a y_shift of 40 and an h_view of 720 give 760.
	 */
	public int getViewBottom()
	{
		if (mGLView == null || mGLView.renderer == null)
			return 0;
		else
			return mGLView.renderer.y_shift + mGLView.renderer.h_view;
	}
		
	public void Init(String _package, GameSettings settings)
	{
		mSettings = (settings == null) ? new GameSettings(mActivity) : settings;
		
		mActivity.setContentView(R.layout.main);
		
		try
		{
			mCocos = new Cocos2dxActivity(mActivity);
			
			mSettings.Init();
	
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			mReceiver = new ScreenReceiver();
			mActivity.registerReceiver(mReceiver, filter);

			PackageInfo pinfo = mActivity.getPackageManager().getPackageInfo(_package, 0);
			// sourceDir is the path of the installed APK.
			JniCalls.LibSetApkFile(pinfo.applicationInfo.sourceDir);
			JniCalls.LibSetPath("assets");

			mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

			// The view is built before the ad views, so getViewTop and getViewBottom see the
			// renderer's bounds.
			mGLView = new GLView(mActivity, mGameWidth, mGameHeight);
			
			mSettings.readRecord();

			RelativeLayout layout = mActivity.findViewById(R.id.relativeLayout);
			layout.addView(mGLView);
			mAdList.createAdView(getViewTop(), getViewBottom());
		}
		catch (Exception e)
		{
			Log.e("GarrizoGame", e.getMessage());
		}	
	}
	
	public void onStart()
	{
		mAdList.onStart();
	}
	
	public void onStop()
	{
		mAdList.onStop();
	}
	
	public boolean onBackPressed()
	{
		return mAdList.onBackPressed();
	}	
		
	/**
	 * Stops the accelerometer listener, hides ads through the renderer's paused flag, saves
	 * settings, pauses sound, and flags the pause menu for the next drawn frame.
	 */
	public void onPause()
	{
		mGLView.Pause();
		mGLView.renderer.onPause();
		mSettings.writeRecord();
		Cocos2dxActivity.pauseAllEffects();
		Cocos2dxActivity.pauseBackgroundMusic();
		
		showPauseMenu();
	}

	public void onResume()
	{
		mGLView.Resume();
		mGLView.renderer.onResume();
		mSettings.readRecord();
		// Music stays paused here. The first frame drawn after resume with the screen on and
		// unlocked restarts it.
		Cocos2dxActivity.pauseBackgroundMusic();
	}
	

	public void onDestroy()
	{
		mActivity.unregisterReceiver(mReceiver);	
		mSettings.writeRecord();
		Cocos2dxActivity.stopBackgroundMusic();
		mAdList.onDestroy();
	}
	
	
	/**
	 * Menu and search are consumed with no action. Back goes to the ads first, and otherwise opens
	 * the pause menu. Other keys are queued to the renderer and return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
    	switch (keyCode)
    	{           
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:  
            	ret = true;
            	break;
            	
            case KeyEvent.KEYCODE_BACK:
            	// For this market, back returns false, so the activity's default handling applies.
            	if ("NOOK".equals(mMarketLink.mMarket))
            	{
            		// back key is not handled on Nook
            	}
            	else
            	{
                   	if (mAdList.onBackPressed())
					{
						ret = true;
					}
					else
					{    
						showPauseMenu();
						ret = true;
					}	
            	}	
                break;
            
               	
			default:
				if (mGLView != null)
					mGLView.onKeyDown(keyCode, event);
        }
    	return ret;
    }
	
	
	public  boolean onGenericMotionEvent(MotionEvent _event) 
	{
		if (mGLView != null)
			mGLView.onGenericMotionEvent(_event);
		// Always reports the event as handled.
		return true;
	}  
		
	public static void ResumeBackgroundMusic()
	{
		Cocos2dxActivity.resumeBackgroundMusic();
	}
	
	public void showPauseMenu()
	{
		if (mGLView != null && mGLView.renderer != null)
			mGLView.renderer.isShowPauseMenu = true;
	}
	
	
	/**
	 * Surface view that creates the chosen renderer and passes input and sensor events to it
	 * through queueEvent, so renderer state is touched on the GL thread.
	 */
	class GLView extends GLSurfaceView implements SensorEventListener
	{	
		GLRenderer renderer;
		private SensorManager mSensorManager;
		private Sensor mAccelerometer;
		
		GLView(Context context, int _width, int _height)
		{
			super(context);
			switch (mRendererType)
			{
			    case RENDERER_DEFAULT:
			    	renderer = new GLRenderer();
			    	break;
			    	
			    case RENDERER_HD:
			    	renderer = new GLRendererHD();
			    	break;
			    	
			    case RENDERER_SCALE:
			    	renderer = new GLRendererScale();
			    	break;
			    	
			    default:
			    	break;
			}
			// Init runs before setRenderer so that the GL thread finds the viewport fields already
			// set.
			renderer.Init(context, _width, _height);
			setRenderer(renderer);
			
			// The sensor is only obtained when mIsAccel is set. Resume and Pause check the same
			// flag before using it.
			if (mIsAccel)
			{
				mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			    mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			}
		    
		}
		
		@Override 
		public boolean onTouchEvent(final MotionEvent event) 
		{ 
		    queueEvent(new Runnable() 
		    { 
		        @Override 
		        public void run() 
		        { 
		            renderer.processTouchEvent(event);
		        }
		    }); 
		    return true; 
		}
		
		@Override 
		public boolean onGenericMotionEvent(final MotionEvent event) 
		{ 
		    queueEvent(new Runnable() 
		    { 
		        @Override 
		        public void run() 
		        { 
		        	renderer.processGenericMotionEvent(event);

		        }
		    }); 
		    return true; 
		}
		
		@Override
		public boolean onKeyDown(final int keyCode, final KeyEvent event) 
		{ 
		    queueEvent(new Runnable() 
		    { 
		        @Override 
		        public void run() 
		        { 
		        	renderer.processKeyDown(keyCode, event);
		        }
		    }); 
		    return true; 
		}
		
		public void Resume()
		{
			if (mIsAccel)
				mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
		
		public void Pause()
		{
			if (mIsAccel)
				mSensorManager.unregisterListener(this);
		}
		
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}
		
		public void onSensorChanged(final SensorEvent event) 
		{
			if (mIsAccel)
			{	
				queueEvent(new Runnable() 
			    { 
			        @Override 
			        public void run() 
			        { 
			   		 	renderer.processAccelEvent(event);
			        }
			    }); 
			}   
		}
	}
	
	/**
	 * Screen off sets the screen as off and locked. Screen on restores it and asks the keyguard
	 * whether it is still locked, and user present clears the lock. Frames advance only when the
	 * screen is on and not locked.
	 */
	class ScreenReceiver extends BroadcastReceiver
	{
	    public boolean wasScreenOn = true;

	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) )
	        {
	        	IsScreenOn = false;
	            IsScreenLocked = true;
	            
	            if ("NOOK".equals(mMarketLink.mMarket))
	            	mActivity.moveTaskToBack(true);
	        }
	        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) )
	        {
	        	IsScreenOn = true;
	            
	            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
	            IsScreenLocked = km.inKeyguardRestrictedInputMode();
	        }
	        else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT) )
	        {
	            IsScreenLocked = false;
	        }
 	    }
	}
	
	
	
}
