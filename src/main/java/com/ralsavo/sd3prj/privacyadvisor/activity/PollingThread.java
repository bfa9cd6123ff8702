/*
 * Background thread that repeatedly runs the owner's antivirus and keyguard check, then the
 * storage, memory and running-app loads, then sendScanResult, in that order.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.Context;
import android.os.Handler;

class PollingThread extends Thread {

	public PollingThread(passmain owner, Handler handler,
			Context Applicationcontext) {
		stopped = false;
		this.owner = owner;
		this.handler = handler;
		context = Applicationcontext;
	}

	public void run() {
		// stopped is read only between rounds, so a round already under way runs to its end.
		while (!stopped) {
			owner.checkAntivirusAndKeyguard();
			owner.loadStorageInfo();
			owner.loadMemoryInfo();
			owner.loadRunningAppsInfo();
			owner.sendScanResult();
		}
	}

	passmain owner ;
	boolean stopped;
	private Handler handler;
	private Context context;
}
