/*
 * Checks the password typed into the key verification dialog, then either shows an error or opens
 * FileEncryptionExploreActivity. The checks run in order: empty, shorter than six characters, then
 * a SHA-1 mismatch with the stored encryption_key preference. Each failure writes errorText and
 * calls owner.markDialogHidden; success calls markDialogShown, dismisses verifyDialog and clears
 * it.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

// Click listener of the dialog that verifies the encryption key
class UnlockPasswordClickListener implements DialogInterface.OnClickListener {

	final FileEncryptionActivity owner;
	private final EditText passwordField;
	private final TextView errorText;

	UnlockPasswordClickListener(FileEncryptionActivity owner, EditText passwordField,
			TextView errorText) {
		this.owner = owner;
		this.passwordField = passwordField;
		this.errorText = errorText;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		if (passwordField.getText().toString().equals("")) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(owner.textHint);
			owner.markDialogHidden(dialog);
		}

		else if (passwordField.length() < 6) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(owner.getResources().getString(
					R.string.password_to_short));
			owner.markDialogHidden(dialog);
		}

		else if (!PrivacyUtils.sha1Hex(passwordField.getText().toString())
				.equals(owner.prefs.getString(
						"encryption_key", null))) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(owner.keyErrorMessage);
			owner.markDialogHidden(dialog);
		} else {
			Intent intent = new Intent();
			intent.setClass(pahome.getInstance(),
					FileEncryptionExploreActivity.class);
			owner.startActivity(intent);
			owner.markDialogShown(dialog);
			owner.verifyDialog.dismiss();
			owner.verifyDialog = null;
		}
	}
}
