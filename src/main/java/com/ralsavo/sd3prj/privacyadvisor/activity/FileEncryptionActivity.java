/*
 * Entry screen for file encryption that is gated on a key stored under "encryption_key" in the
 * "PrivacyAdvisor" preferences. onClickEnter opens a set-key dialog (key plus confirmation) when
 * no key is stored, otherwise a verify dialog. The listener classes receive the fields and error
 * labels and handle the buttons. The dialogs shown are kept in static fields. markDialogShown and
 * markDialogHidden flip the dialog's private mShowing flag through reflection.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;

import java.lang.reflect.Field;

public class FileEncryptionActivity extends Activity {
	private String setKeyTitle;
	private String verifyKeyTitle;
	private String okayText;
	private String cancelText;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	String keyErrorMessage;
	String textHint;
	String keyNoMatchMessage;
	/**
	 * Static, so the reference is shared by every instance and outlives the activity that showed
	 * it.
	 */
	public static Dialog setKeyDialog = null;
	public static Dialog verifyDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encryption);
		setKeyTitle = getResources().getString(R.string.set_key);
		okayText = getResources().getString(R.string.okay);
		cancelText = getResources().getString(R.string.cancel);
		keyNoMatchMessage = getResources().getString(R.string.key_no_match);
		textHint = getResources().getString(R.string.text_hint);
		verifyKeyTitle = getResources().getString(R.string.verify_key);
		keyErrorMessage = getResources().getString(R.string.key_error);
	}

	/**
	 * Preferences are read again on every click, so a key saved through the set-key dialog is seen
	 * the next time.
	 */
	public void onClickEnter(View veiw) {
		prefs  = this.getSharedPreferences("PrivacyAdvisor", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		String encryptionKey = prefs.getString("encryption_key", null);
		if (encryptionKey == null) {
			Builder builder = new AlertDialog.Builder(FileEncryptionActivity.this);
			LayoutInflater inflater = LayoutInflater.from(FileEncryptionActivity.this);
			View view = inflater.inflate(R.layout.set_encryption_key_dialog, null);
			EditText keyField = (EditText) view.findViewById(R.id.txt_enter_key);
			EditText confirmField = (EditText) view.findViewById(R.id.txt_enter_key_again);
			// The name_hint and phone_hint views serve here as the error labels for the key and
			// its confirmation.
			TextView keyError = (TextView) view.findViewById(R.id.name_hint);
			TextView confirmError = (TextView) view.findViewById(R.id.phone_hint);
			builder.setTitle(setKeyTitle);
			builder.setView(view);
			builder.setPositiveButton(okayText, new SetKeyClickListener(FileEncryptionActivity.this, keyField, keyError, confirmError, confirmField));
			builder.setNegativeButton(cancelText, new SetKeyCancelListener(FileEncryptionActivity.this));
			setKeyDialog = builder.show();
		} else {
			Builder builder = new AlertDialog.Builder(FileEncryptionActivity.this);
			LayoutInflater inflater = LayoutInflater.from(FileEncryptionActivity.this);
			View view = inflater.inflate(R.layout.verify_encryption_key_dialog, null);
			EditText keyField = (EditText) view.findViewById(R.id.txt_enter_key);
			TextView keyError = (TextView) view.findViewById(R.id.name_hint);
			builder.setTitle(verifyKeyTitle);
			builder.setView(view);
			builder.setPositiveButton(okayText, new UnlockPasswordClickListener(FileEncryptionActivity.this, keyField, keyError));
			builder.setNegativeButton(cancelText, new UnlockCancelListener(FileEncryptionActivity.this));
			verifyDialog = builder.show();
		}
	}
	
	/**
	 * Looks up mShowing on the superclass of the dialog's runtime class, so it works only when the
	 * field is declared exactly one level up. If the lookup or the set fails, the stack trace is
	 * printed and the dialog is left as it was.
	 */
	public static void markDialogShown(DialogInterface dialog) {
		Field field;
		try {
			field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same lookup as markDialogShown but sets the flag to false; unlike that method it is an
	 * instance method.
	 */
	public void markDialogHidden(DialogInterface dialog) {
		Field field;
		try {
			field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
