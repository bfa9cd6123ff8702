/*
 * Button handler for paasreportap's feedback dialog. It reads the option buttons from fields of
 * the activity passed in, then closes the dialog held in the static paasreportap.feedbackDialog.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.DialogInterface;

/**
 * Loads feedback for the checked option: 0 reliable, 1 problems, 2 lag, 3 power. The progress
 * dialog closes even if none is checked.
 */
class FeedbackSendListener implements DialogInterface.OnClickListener {
	final paasreportap activity;
	
	FeedbackSendListener(final paasreportap paasreportap) {
		this.activity = paasreportap;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int i) {
		// The options are checked in a fixed order, so at most one loadFeedback call happens, for
		// the first checked option.
		if (activity.btnReliable.isChecked()) {
			activity.loadFeedback(0);
		} else if (activity.btnProblems.isChecked()) {
			activity.loadFeedback(1);
		} else if (activity.btnLag.isChecked()) {
			activity.loadFeedback(2);
		} else if (activity.btnPowerConsumption.isChecked()) {
			activity.loadFeedback(3);
		}
		paasreportap.feedbackDialog.dismiss();
		// Cleared after dismissing, so paasreportap.feedbackDialog is null once this handler
		// returns.
		paasreportap.feedbackDialog = null;
	}
}
