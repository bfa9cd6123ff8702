/*
 * Host stand-in: on a device, a PhoneStateListener hears the current call state through its
 * looper after TelephonyManager.listen has returned; Robolectric's TelephonyManager shadow calls
 * it back before listen returns. This shadow hands listen on through the main looper, so the
 * first call state arrives after the caller (PhoneCallReceiver.onReceive) has finished, as on a
 * device.
 */
package com.ralsavo.sd3prj.privacyadvisor.host;

import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(TelephonyManager.class)
public class ShadowPhoneStateDelivery extends ShadowTelephonyManager {

	@Implementation
	@Override
	protected void listen(PhoneStateListener listener, int flags) {
		// Unregistering with LISTEN_NONE is deferred too, whereas TelephonyManager.listen takes
		// effect before returning.
		new Handler(Looper.getMainLooper()).post(() -> super.listen(listener, flags));
	}
}
