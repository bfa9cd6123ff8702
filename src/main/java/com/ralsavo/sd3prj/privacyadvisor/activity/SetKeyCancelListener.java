/*
 * Cancel handler for the set-key dialog. It calls FileEncryptionActivity.markDialogShown,
 * dismisses the dialog in owner.setKeyDialog and then clears that field.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.DialogInterface;

// Closes the dialog that sets the encryption key.
	
	class SetKeyCancelListener implements DialogInterface.OnClickListener {

		final FileEncryptionActivity owner;
		
		SetKeyCancelListener(FileEncryptionActivity owner) {
			this.owner = owner;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			owner.markDialogShown(dialog);
			owner.setKeyDialog.dismiss(); // dismiss the dialog
			owner.setKeyDialog = null;
		}
	}
