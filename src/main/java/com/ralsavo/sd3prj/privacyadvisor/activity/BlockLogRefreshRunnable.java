/*
 * Wraps CallBlockerLogActivity.loadBlockLog as a Runnable so that onCreate can start the database
 * read on a new Thread.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

class BlockLogRefreshRunnable implements Runnable {

	BlockLogRefreshRunnable(CallBlockerLogActivity logActivity) {
		owner = logActivity;
	}

	/**
	 * Reloads the block log on whichever thread runs this.
	 */
	public void run() {
		owner.loadBlockLog();
	}
	CallBlockerLogActivity owner ;
}
