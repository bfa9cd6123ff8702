/*
 * Applies scan messages keyed by a string in obj: a progress message moves the wheel and the
 * counter, and a finish message calls launchReportIfDone.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScanProgressHandler extends Handler {
    final paasmain activity;

    ScanProgressHandler(final paasmain paasmain) {
        this.activity = paasmain;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.obj.equals("getPermissionClass")) {
            activity.progressText.setVisibility(View.VISIBLE);
            // The wheel spans 360 over all apps; with 4 apps and what 3 the step is 90, progress
            // 270, text "3/4".
            final double step = 360.0 / activity.apps.size();
            activity.progressWheel.setProgress((int) (step * msg.what));
            activity.progressText.setText(msg.what + "/" + activity.apps.size());
        } else if (msg.obj.equals("finishScanThread")) {
            activity.launchReportIfDone();
        }
        super.handleMessage(msg);
    }
}
