package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * <h1>CallStateListener</h1><code><b>
 *              Call state detector for incoming phone call.</b></code>
 * <p>
 * 
 * </p>
 * 
 * 
 * <i>PhoneStateListener works with PhoneCallReceiver, when an incoming phone call
 *  is detected, this class will handle the detected state then do something to block the call.
 *  <code>callStateListener</code> can be stopped or started by <code>TelephonyManager.listen()</code>
 *  when needed.                                                               
 * 	</i>
 * 
 * @see PhoneCallReceiver
 */
public class CallStateListener extends PhoneStateListener{
	final PhoneCallReceiver receiver;
	public CallStateListener(PhoneCallReceiver r){
		super();
		receiver=r;
	}
	@Override
	public void onCallStateChanged(int state, String incomingNumber){
		super.onCallStateChanged(state, incomingNumber);
		// Only RINGING triggers the blacklist check; other states are ignored.
		if(state==TelephonyManager.CALL_STATE_RINGING){//incoming
			receiver.onIncomingCall(incomingNumber);
		}
		//only react to incoming call once, block once, save log once.
		//start listener when register broadcast.
		receiver.telephonyManager.listen(receiver.callStateListener, PhoneStateListener.LISTEN_NONE);
	}
}
