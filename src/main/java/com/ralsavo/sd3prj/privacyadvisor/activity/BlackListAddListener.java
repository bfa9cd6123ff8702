/*
 * Handles the confirm button of the enter-number dialog for the blacklist. It strips whitespace
 * from the name and number fields and shows inline error labels when either is empty. Otherwise it
 * inserts a row into tbblacklist_enternum, dismisses and clears the activity's enterNumDialog, and
 * reloads and redraws the list.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.util.AppDatabaseHelper;

import java.util.regex.Pattern;

class BlackListAddListener implements DialogInterface.OnClickListener {
	final SetBlackListActivity activity;
	private final EditText nameInput;
	private final EditText numberInput;
	private final TextView nameError;
	private final TextView numberError;

	BlackListAddListener(final SetBlackListActivity activity, final EditText name, final EditText number,
						 final TextView nameErrorInfo, final TextView numberErrorInfo) {
		this.activity = activity;
		this.nameInput = name;
		this.numberInput = number;
		this.nameError = nameErrorInfo;
		this.numberError = numberErrorInfo;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Strips all whitespace from the entered values
		final Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
		final String displayName = pattern.matcher(nameInput.getText()).replaceAll("");
		final String phoneNumber = pattern.matcher(numberInput.getText()).replaceAll("");
		// An empty name shows its error. The number error follows the raw number text. hideDialog
		// then gets the dialog and nothing is saved.
		if (displayName.equals("")) {
			nameError.setVisibility(View.VISIBLE);
			if (numberInput.getText().toString().equals(""))
				numberError.setVisibility(View.VISIBLE);
			else
				numberError.setVisibility(View.GONE);
			activity.hideDialog(dialog);
			return;
		}
		// Reached only when the stripped name is non-empty, so the raw name text is non-empty too
		// and the name error is always hidden here.
		if (phoneNumber.equals("")) {
			numberError.setVisibility(View.VISIBLE);
			if (nameInput.getText().toString().equals(""))
				nameError.setVisibility(View.VISIBLE);
			else
				nameError.setVisibility(View.GONE);
			activity.hideDialog(dialog);
			return;
		}
		final ContentValues values = new ContentValues();
		values.put("display_name", displayName);
		values.put("phone_number", phoneNumber);
		// A helper and a writable database are opened for this single insert and closed before the
		// dialog and list are touched.
		AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.insert("tbblacklist_enternum", null, values);
		db.close();
		activity.showDialog(dialog);
		// enterNumDialog must still be set when this runs, because it is dismissed without a null
		// check; it is then cleared.
		activity.enterNumDialog.dismiss();
		activity.enterNumDialog = null;
		// loadEntries runs before refreshList, and both run only after the insert is done and the
		// database is closed.
		activity.loadEntries();
		activity.refreshList();

	}
}
