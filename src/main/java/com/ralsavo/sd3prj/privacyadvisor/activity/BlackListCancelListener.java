/*
 * Cancel button handler of the enter-number dialog. It saves nothing and, like the add path, needs
 * enterNumDialog to be set, since it dismisses that dialog without a null check.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.DialogInterface;

/**
 * Cancel handler: calls showDialog, then dismisses and clears enterNumDialog without saving.
 */
class BlackListCancelListener implements DialogInterface.OnClickListener {
    final SetBlackListActivity activity;

    BlackListCancelListener(final SetBlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.showDialog(dialog);
        activity.enterNumDialog.dismiss();
        activity.enterNumDialog = null;
    }
}
