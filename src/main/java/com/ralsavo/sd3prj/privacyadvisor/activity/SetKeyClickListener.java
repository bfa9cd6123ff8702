/*
 * Checks the two password fields of the set-key dialog. When both pass, it stores the SHA-1 hex of
 * the key in preferences and opens FileEncryptionExploreActivity. Each failing branch shows error
 * text under one or both fields, hides the other error when its field is fine, and calls
 * owner.markDialogHidden. Only the success branch dismisses owner.setKeyDialog. The checks run in
 * a fixed order: empty password, empty confirmation, short password, short confirmation, then
 * mismatch.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

// Click listener of the dialog that sets the encryption key.
class SetKeyClickListener implements DialogInterface.OnClickListener {

	final FileEncryptionActivity owner;
	private final EditText passwordField;
	private final TextView passwordError;
	private final TextView confirmError;
	private final EditText confirmField;

	SetKeyClickListener(FileEncryptionActivity owner, EditText passwordField, TextView passwordError,
			TextView confirmError, EditText confirmField) {
		this.owner = owner;
		this.passwordField = passwordField;
		this.passwordError = passwordError;
		this.confirmError = confirmError;
		this.confirmField = confirmField;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Each branch also checks the other field, so both errors match the current input. For
		// example, an empty password with a four-character confirmation shows the hint under the
		// first field and the too-short text under the second.
		if (passwordField.getText().toString().equals("")) {
			passwordError.setVisibility(View.VISIBLE);
			passwordError.setText(owner.textHint);
			if (confirmField.getText().toString().equals("")) {
				confirmError.setVisibility(View.VISIBLE);
				confirmError.setText(owner.textHint);
			} else if (confirmField.getText().length() < 6) {
				confirmError.setVisibility(View.VISIBLE);
				confirmError.setText(owner.getResources().getString(
						R.string.password_to_short));
			} else
				confirmError.setVisibility(View.GONE);
			owner.markDialogHidden(dialog);
		}

		else if (confirmField.getText().toString().equals("")) {
			confirmError.setVisibility(View.VISIBLE);
			confirmError.setText(owner.textHint);
			if (passwordField.getText().toString().equals("")) {
				passwordError.setVisibility(View.VISIBLE);
				passwordError.setText(owner.textHint);
			} else if (passwordField.getText().length() < 6) {
				passwordError.setVisibility(View.VISIBLE);
				passwordError.setText(owner.getResources().getString(
						R.string.password_to_short));
			} else
				passwordError.setVisibility(View.GONE);
			owner.markDialogHidden(dialog);
		}

		else if (passwordField.getText().length() < 6) {
			passwordError.setVisibility(View.VISIBLE);
			passwordError.setText(owner.getResources().getString(
					R.string.password_to_short));
			if (confirmField.getText().toString().equals("")) {
				confirmError.setVisibility(View.VISIBLE);
				confirmError.setText(owner.textHint);
			} else if (confirmField.getText().length() < 6) {
				confirmError.setVisibility(View.VISIBLE);
				confirmError.setText(owner.getResources().getString(
						R.string.password_to_short));
			} else
				confirmError.setVisibility(View.GONE);
			owner.markDialogHidden(dialog);
		}

		else if (confirmField.getText().length() < 6) {
			confirmError.setVisibility(View.VISIBLE);
			confirmError.setText(owner.getResources().getString(
					R.string.password_to_short));
			if (passwordField.getText().toString().equals("")) {
				passwordError.setVisibility(View.VISIBLE);
				passwordError.setText(owner.textHint);
			} else if (passwordField.getText().length() < 6) {
				passwordError.setVisibility(View.VISIBLE);
				passwordError.setText(owner.getResources().getString(
						R.string.password_to_short));
			} else
				passwordError.setVisibility(View.GONE);
			owner.markDialogHidden(dialog);
		}

		else if (!confirmField.getText().toString()
				.equals(passwordField.getText().toString())) {
			confirmError.setVisibility(View.VISIBLE);
			// On a mismatch the password error is hidden and the message appears only under the
			// confirmation field.
			passwordError.setVisibility(View.GONE);
			confirmError.setText(owner.keyNoMatchMessage);
			owner.markDialogHidden(dialog);
		} else {
			// The stored value is the SHA-1 digest as 40 lower-case hex characters, not the typed
			// text.
			owner.prefsEditor.putString(
					"encryption_key",
					PrivacyUtils.sha1Hex(confirmField.getText().toString()));
			owner.prefsEditor.commit();
			owner.markDialogShown(dialog);
			Intent intent = new Intent();
			// The intent uses pahome.getInstance() as its context but is started from owner.
			intent.setClass(pahome.getInstance(),
					FileEncryptionExploreActivity.class);
			owner.startActivity(intent);
			owner.markDialogShown(dialog);
			owner.setKeyDialog.dismiss(); // password confirmed, dismiss the
											// dialog
			owner.setKeyDialog = null;
		}
	}
}
