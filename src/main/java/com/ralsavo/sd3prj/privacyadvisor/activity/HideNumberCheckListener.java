/*
 * Writes the hide-number switch of CallBlockerActivity through that activity's shared preferences
 * editor on every change. This includes changes made in code after the listener is set.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.widget.CompoundButton;

/**
 * Saves the switch state under is_block_hide_number as the string "true" or "false". commit writes
 * it synchronously.
 */
class HideNumberCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CallBlockerActivity activity;

    HideNumberCheckListener(final CallBlockerActivity callBlockerActivity) {
        activity = callBlockerActivity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        if (isChecked) {
            activity.preferencesEditor.putString("is_block_hide_number", "true");
            activity.preferencesEditor.commit();
        } else if (!isChecked) {
            activity.preferencesEditor.putString("is_block_hide_number", "false");
            activity.preferencesEditor.commit();
        }
    }
}
