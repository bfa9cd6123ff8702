/*
 * Runnable that clears the exitPending flag of its passmain owner when it runs.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

class FlagResetRunnable implements Runnable {

	FlagResetRunnable(passmain systemScan) {
		owner = systemScan;
	}

	public void run() {
		owner.exitPending = false;
	}
	passmain owner;
}
