/*
 * Cycles a TextView through one, two and three dots every 500 ms by re-posting itself on
 * owner.owner.uiHandler.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.widget.TextView;

class DotsAnimationRunnable implements Runnable {

	DotsAnimationRunnable(ScanClickListener scanClickListener, TextView dot) {
		owner = scanClickListener;
		dotView = dot;
	}

	public void run() {
		if (dotView.getText().equals(".")) {
			dotView.setText("..");
		} else if (dotView.getText().equals("..")) {
			dotView.setText("...");
		} else {
			// Any other text, including an empty one, starts over at one dot.
			dotView.setText(".");
		}
		// The re-post keeps the loop running until removeCallbacks is called for this runnable.
		owner.owner.uiHandler.postDelayed(this, 500L);
	}
	ScanClickListener owner;
	private final TextView dotView;
}
