/*
 * Runs on the thread that created it. CallBlockerLogActivity builds it as a field initializer, so
 * the worker's load-done message is turned into UI work on the activity's thread.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.os.Handler;
import android.os.Message;

import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

class BlockLogHandler extends Handler {

	BlockLogHandler(CallBlockerLogActivity logActivity) {
		owner = logActivity;
	}
	/**
	 * Any other message code goes straight to the base Handler with no action.
	 */
	public void handleMessage(Message msg) {
		// Only loadDoneFlag is handled: the progress dialog is dismissed before the log is shown.
		if (msg.what == owner.loadDoneFlag) {
			PrivacyUtils.dismissProgress(owner);
			owner.showBlockLog();
		}
		super.handleMessage(msg);
	}
	CallBlockerLogActivity owner ;
}
