/*
 * Background service that sets up the lock screen. onStart creates the LockScreenManager
 * singleton, registers a screen on/off receiver and a call-state listener once each, and disables
 * the system keyguard when the "system_lockscreen" preference is false. onDestroy undoes each step
 * in turn and re-enables the keyguard.
 */
package com.hi.tools.studio.imusic.lockscreen;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class LockScreenService extends Service {
	/**
	 * Only gates the debug log calls; the system_lockscreen log in onStart is always written.
	 */
	private static final Boolean DBG = false;
	
	private BroadcastReceiver screenReceiver = null;
	private PhoneStateListener phoneStateListener = null;
	int callState = 0;
	private KeyguardManager keyguardManager = null;
	private KeyguardManager.KeyguardLock keyguardLock = null;
	
	private void registerScreenReceiver() {
		
		// The null check keeps one registration across repeated onStart calls; onDestroy clears
		// the field so a later start registers again.
		if(screenReceiver == null) {
			screenReceiver = new ScreenReceiver(this);
			IntentFilter filter = new IntentFilter();
	        filter.addAction(Intent.ACTION_SCREEN_ON);
	        filter.addAction(Intent.ACTION_SCREEN_OFF);
	        
	   	 	registerReceiver(screenReceiver, filter); 
		}
   	 	
	}
	
	private void listenPhoneState() {
		if(phoneStateListener == null) {
        	phoneStateListener = new PhoneCallListener(this);
        	TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    	    tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(DBG)
			Log.d("LockScreenService", "onDestroy");
	
		if(screenReceiver != null) {
			this.unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
		// getInstance creates a manager if none exists, so this line always has one to tear down.
		LockScreenManager lockScreenMgr = LockScreenManager.getInstance(this);
		lockScreenMgr.unlock();
		// destroy calls unlock again, which does nothing because the locked flag is already false.
		lockScreenMgr.destroy();
		
		if(phoneStateListener != null) {
			TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			phoneStateListener = null;
		}
		
		//Restore keyguard
		updateKeyguardPolicy(false);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		LockScreenManager.getInstance(this);
		if(DBG)
			Log.d("LockScreenService", "onStart");
		
		registerScreenReceiver();
		listenPhoneState();
		
    	SharedPreferences mPreferences = getSharedPreferences(
    			"music.sharedpreferences", Context.MODE_PRIVATE);
    	Log.d("LockScreenService", "system_lockscreen : " + mPreferences.getBoolean("system_lockscreen", true));
    	// Default true keeps the system keyguard; only an explicit false disables it.
    	if (!mPreferences.getBoolean("system_lockscreen", true)) {
    		updateKeyguardPolicy(true);
    	} else {
    		updateKeyguardPolicy(false);
    	}
	}	
	
	/**
	 * The lock is created once and reused, because re-enabling only undoes a disable made through
	 * the same KeyguardLock object.
	 */
	void updateKeyguardPolicy(boolean disableKeyguard){
		if(keyguardManager == null) {
			keyguardManager =(KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		}
		
		//Get disable-keyguard lock.
		if(keyguardLock == null) {
			keyguardLock = keyguardManager.newKeyguardLock("MusicLock");
		}
		
		if(DBG)
			Log.d("LockScreenService", "updateKeyguardPolicy dismissKeyguard: " + disableKeyguard);
		
		if (disableKeyguard) {
			keyguardLock.disableKeyguard();
		}
		else {
			keyguardLock.reenableKeyguard();
		}
	}
	
	
}
