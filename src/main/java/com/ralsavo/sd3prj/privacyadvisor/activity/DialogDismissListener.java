/*
 * Button handler for the progress dialog. It clears the activity's running flag, dismisses the
 * dialog and sets the shared static progressDialog to null, so ExploreMessageHandler skips it
 * afterwards.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.DialogInterface;

class DialogDismissListener
  implements DialogInterface.OnClickListener
{
  final FileEncryptionExploreActivity activity;

  DialogDismissListener(FileEncryptionExploreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    this.activity.running = false;
    dialogInterface.dismiss();
    FileEncryptionExploreActivity.progressDialog = null;
  }
}
