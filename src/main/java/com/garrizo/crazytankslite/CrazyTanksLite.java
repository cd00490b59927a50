/*
 * Hosts the game in a single Android activity: it loads the native library, configures a
 * GarrizoGame with its screen size, market link, two ad providers and the Settings store, then
 * forwards every lifecycle callback and key press to the game.
 */
package com.garrizo.crazytankslite;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.garrizo.game.GarrizoGame;
import com.garrizo.libadmob.AdMob;
import com.garrizo.libcboost.CBoost;

public class CrazyTanksLite extends Activity {
	public GarrizoGame mGame;
	
	//ad
	static final String AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
	static final String CHARTBOOST_APP_ID = "YOUR_CHARTBOOST_APP_ID";
	static final String CHARTBOOST_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
	
    static {
    	// Runs once when the class is loaded, so the native library is present before onCreate
    	// builds Settings, whose native methods bind to it.
    	System.loadLibrary("crazytankslite");
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
     	// Every setter below runs before Init, which receives the package name and the Settings
     	// object last.
     	mGame = new GarrizoGame(this);
    	mGame.SetGameSize(480, 320);
    	mGame.SetStretch(true);
    	mGame.SetRendererDelay(true);
    	mGame.SetMarketLink(new MarketIdx("GOOGLE"));
    	mGame.SetAd(new AdMob(this, AD_UNIT_ID));
    	mGame.SetAd(new CBoost(this, CHARTBOOST_APP_ID, CHARTBOOST_SIGNATURE));
    	mGame.Init("com.garrizo.crazytankslite", new Settings(this));
    }
 
    /**
     * Pause, resume and destroy reach the game before the framework's own handling; start and stop
     * reach it after.
     */
    @Override
    protected void onPause() {
    	mGame.onPause();  
        super.onPause();
    }
 
    @Override
    protected void onResume() {
    	mGame.onResume();
        super.onResume();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    	mGame.onStart(); 
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    	mGame.onStop(); 
    }
    
    @Override
    protected void onDestroy() {
    	mGame.onDestroy(); 
        super.onDestroy();
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
      	// A key the game consumes stops here; any other key falls back to the activity's default
      	// handling.
      	if (mGame.onKeyDown(keyCode, event) == true) {
    		return true;
    	} else {
    		return super.onKeyDown(keyCode, event);
    	}
    }
}
