/*
 * Smoothly scrolls the tab strip to the indicator offset minus the rdo_appscan dimension, each
 * truncated to int; 300 and 100 give 200.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import com.ralsavo.sd3prj.privacyadvisor.R;

class ScrollRunnable implements Runnable {
    final pahome activity;

    ScrollRunnable(final pahome pahome) {
        this.activity = pahome;
    }

    @Override
    public void run() {
        activity.tabScroller.smoothScrollTo((int) activity.indicatorOffset - (int) activity.getResources().getDimension(R.dimen.rdo_appscan), 0);
    }
}
