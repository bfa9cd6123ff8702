/*
 * Reacts to a choice in the add-to-blacklist options dialog. Index 0 opens ContactsListActivity
 * with enterNumCount as extra "EnterNumLength", index 1 opens the enter-number dialog, and index 2
 * opens CallLogActivity.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.DialogInterface;
import android.content.Intent;

class BlackListOptionListener implements DialogInterface.OnClickListener {
    final SetBlackListActivity activity;

    BlackListOptionListener(final SetBlackListActivity setBlackListActivity) {
        this.activity = setBlackListActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Each handled index first dismisses addDialog and clears the field; any other index does
        // nothing and leaves the dialog open.
        if (which == 0) {
            activity.addDialog.dismiss();
            activity.addDialog = null;
            final Intent intent = new Intent();
            intent.setClass(activity, ContactsListActivity.class);
            intent.putExtra("EnterNumLength", activity.enterNumCount);
            activity.startActivity(intent);
        } else if (which == 1) {
            activity.addDialog.dismiss();
            activity.addDialog = null;
            activity.showEnterNumberDialog();
        } else if (which == 2) {
            activity.addDialog.dismiss();
            activity.addDialog = null;
            final Intent intent = new Intent();
            intent.setClass(activity, CallLogActivity.class);
            activity.startActivity(intent);
        }
    }
}
