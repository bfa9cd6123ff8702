/*
 * Cancel-button handler for the key verification dialog: it passes the dialog to
 * owner.markDialogShown, dismisses the owner's verifyDialog and sets that field to null.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.DialogInterface;

// Closes the dialog that verifies the encryption key
	class UnlockCancelListener implements DialogInterface.OnClickListener {

		final FileEncryptionActivity owner;
		
		UnlockCancelListener(FileEncryptionActivity owner) {
			this.owner = owner;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			owner.markDialogShown(dialog);
			owner.verifyDialog.dismiss();
			owner.verifyDialog = null;
		}
	}
