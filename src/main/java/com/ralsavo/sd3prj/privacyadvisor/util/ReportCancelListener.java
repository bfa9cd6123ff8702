/*
 * Cancelling the progress dialog cancels its ReportTask without interrupting it, which leads the
 * task to onCancelled.
 */
package com.ralsavo.sd3prj.privacyadvisor.util;

import android.content.DialogInterface;

class ReportCancelListener implements DialogInterface.OnCancelListener {

	final ReportTask task;

	ReportCancelListener(ReportTask self) {
		task = self;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(false);
	}
}
