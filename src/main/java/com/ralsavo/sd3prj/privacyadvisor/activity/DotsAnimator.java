/*
 * Cycles a text view through ".", "..", "..." and back to ".", one step every 500 ms.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.widget.TextView;

class DotsAnimator implements Runnable {
    final paasmain activity;
    private final TextView textView;

    DotsAnimator(final paasmain paasmain, final TextView textView) {
        this.activity = paasmain;
        this.textView = textView;
    }

    @Override
    public void run() {
        if (textView.getText().equals(".")) {
            textView.setText("..");
        } else if (textView.getText().equals("..")) {
            textView.setText("...");
        } else {
            textView.setText(".");
        }
        // Reposts itself on the activity's handler, so it repeats until removed from it; any other
        // text restarts at one dot.
        activity.handler.postDelayed(this, 500L);
    }
}
