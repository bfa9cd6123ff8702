/*
 * Runnable that clears the exitPending flag of its pahome owner when it runs.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

class HomeFlagResetTask implements Runnable {

	HomeFlagResetTask(pahome home) {
		owner = home;
	}

	@Override
	public void run() {
		owner.exitPending = false;
	}
	pahome owner ;
}
