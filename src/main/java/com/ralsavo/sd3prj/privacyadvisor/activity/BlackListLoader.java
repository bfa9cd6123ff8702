package com.ralsavo.sd3prj.privacyadvisor.activity;

/**
 * <h1>BlackListLoader</h1><code><b>
 *              An implementation of Runnable, which loads black list from tables.</b></code>
 * 
 * <p>
 * </p>
 * 
 * 
 * <i>The run() method of this class is invoked by a Thread started in 
 *  SetBlackListActivity.onCreate(), it only does the loading work, which ends by sending a 
 *  message to BlackListHandler.                                          </i>
 * 
 * @see SetBlackListActivity
 * @see BlackListHandler
 */
class BlackListLoader implements Runnable{
	final SetBlackListActivity activity;
	BlackListLoader(SetBlackListActivity a){
		super();
		activity=a;
	}
	public void run(){
		// Runs on a background thread; loadEntries ends by posting loadedMessage, so views must
		// not be touched here.
		activity.loadEntries();
	}
}
