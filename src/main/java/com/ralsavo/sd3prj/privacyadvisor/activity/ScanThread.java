/*
 * Runs the app scan off the UI thread: it fills activity.apps with the launcher apps and then
 * calls scanApps, so apps is set before scanning starts.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.Context;
import android.os.Handler;

import com.ralsavo.sd3prj.privacyadvisor.util.AppUtils;

class ScanThread extends Thread {
    final paasmain activity;
    private Handler handler;
    private Context context;

    public ScanThread(final paasmain paasmain, final Handler handler, final Context context) {
        this.activity = paasmain;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        activity.apps = AppUtils.getLauncherApps(activity.getApplicationContext());
        activity.scanApps();
    }
}
