/*
 * On click, shows layout1, hides scanLayout, starts a PollingThread unless a scan is already
 * running, and restarts the dots animation.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;

class ScanClickListener implements OnClickListener {

	ScanClickListener(passmain owner) {
		this.owner = owner;
	}
	public void onClick(View v) {

		// The previous animation is removed before a new one is posted, so only one dot loop runs
		// at a time.
		owner.uiHandler.removeCallbacks(owner.dotsTask);
		owner.layout1.setVisibility(View.VISIBLE);
		owner.scanLayout.setVisibility(View.INVISIBLE);
		// The scanning guard keeps repeated clicks from starting a second PollingThread. Such
		// clicks only restart the animation.
		if (!owner.scanning) {
			owner.scanning = true;
			owner.resetScanView();
			owner.scanThread = new PollingThread(owner, owner.messageHandler,
					owner.getApplicationContext());
			owner.scanThread.start();
		}

		TextView dotView = (TextView) owner.findViewById(R.id.dot);
		// owner.dotsTask is kept so that the next click can remove this runnable.
		owner.dotsTask = new DotsAnimationRunnable(this, dotView);
		owner.uiHandler.postDelayed(owner.dotsTask, 500L);
	}
	passmain owner ;
}
