/*
 * Applies scan messages to passmain on this handler's thread. Codes 1 to 4 set the progress wheel,
 * 5 shows the report, 6 shows scan progress, and any other code is ignored.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.os.Handler;
import android.os.Message;

class ScanMessageHandler extends Handler {

	ScanMessageHandler(passmain systemScan) {
		owner = systemScan;
	}
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Each step is a quarter of 360, so code 1 gives 90 and code 3 gives 270.
			owner.progress = 90;
			owner.progressWheel.setProgress(owner.progress);
			break;
		case 2:
			owner.progress = 180;
			owner.progressWheel.setProgress(owner.progress);
			break;
		case 3:
			owner.progress = 270;
			owner.progressWheel.setProgress(owner.progress);
			break;
		case 4:
			owner.progress = 360;
			owner.progressWheel.setProgress(owner.progress);
			break;
		case 5:
			owner.showReport(msg);
			break;
		case 6:
			owner.showScanProgress();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
	passmain owner;
}
