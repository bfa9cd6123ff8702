/*
 * Keeps a pahome reference and takes a dialog button click without acting on it. The button then
 * only closes the dialog, as AlertDialog buttons do by default.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.DialogInterface;

/**
 * Click handler with no action; the dialog and which are ignored.
 */
class HomeDialogNoOpListener implements DialogInterface.OnClickListener {
    final pahome activity;

    HomeDialogNoOpListener(final pahome pahome) {
        this.activity = pahome;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
