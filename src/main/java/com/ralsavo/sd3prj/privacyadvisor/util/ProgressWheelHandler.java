/*
 * Drives the wheel's animation: each message redraws it and, while indeterminate, advances
 * progress by spinSpeed, resets it to 0 once it passes 360, and reposts itself after delayMillis.
 */
package com.ralsavo.sd3prj.privacyadvisor.util;

import android.os.Handler;
import android.os.Message;

class ProgressWheelHandler extends Handler {
	
	final ProgressWheel wheel;
	
	ProgressWheelHandler(ProgressWheel self) {
		wheel = self;
	}
	
	@Override
	public void handleMessage(Message msg) {
		wheel.invalidate();
		if(wheel.indeterminate) {
			wheel.progress += wheel.spinSpeed;
			if(wheel.progress > 360) {
				wheel.progress = 0;
			}
			wheel.handler.sendEmptyMessageDelayed(0, wheel.delayMillis);
		}
	}
}
