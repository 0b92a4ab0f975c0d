/*
 * Stores every call state in LockScreenService.callState, which ScreenReceiver checks before
 * locking. It takes the lock screen away as soon as the state is anything other than idle.
 */
package com.hi.tools.studio.imusic.lockscreen;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Keeps the call state in the service; a ringing or answered call takes the lock screen away.
 */
class PhoneCallListener extends PhoneStateListener {
	final LockScreenService service;

	PhoneCallListener(LockScreenService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		service.callState = state;
		if (state != TelephonyManager.CALL_STATE_IDLE) {
			LockScreenManager.getInstance(service).unlock();
		}
	}
}
