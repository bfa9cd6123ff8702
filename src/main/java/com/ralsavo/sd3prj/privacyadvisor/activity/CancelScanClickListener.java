/*
 * Keeps the passmain instance passed in and calls its stopScan from onClick without looking at the
 * clicked view.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CancelScanClickListener implements OnClickListener {

	CancelScanClickListener(passmain ctx) {
		owner = ctx;
	}
	/**
	 * Any click on the attached view stops the scan.
	 */
	public void onClick(View v) {
		owner.stopScan();
	}
	passmain owner ;
}
