package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.os.Handler;
import android.os.Message;

import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

/**
 * <h1>BlackListHandler</h1><code><b>
 *              The Handler of SetBlackListActivity, handles black list worker Messages.</b></code>
 * <p>
 * 
 * </p>
 * 
 * <i>The instance with starts the load thread also shows something like "Loading...", 
 *  after loaded, it will receive a message from SetBlackListActivity.loadedMessage (
 *  returning 1), when that is received, dismiss the progress dialog and show a list of black
 *  list.                                                                                   </i>
 * 
 * 
 * @see BlackListLoader
 * @see SetBlackListActivity
 */
class BlackListHandler extends Handler{
	final SetBlackListActivity activity;
	BlackListHandler(SetBlackListActivity a){
		super();
		activity=a;
	}
	@Override
	public void handleMessage(Message msg){
    	// Only loadedMessage (1) is acted on. The handler is created with the activity on the UI
    	// thread, so refreshList runs there.
    	if (msg.what==activity.loadedMessage) {
    		PrivacyUtils.dismissProgress(activity);
    		activity.refreshList();
		}
    	super.handleMessage(msg);
	}
}
