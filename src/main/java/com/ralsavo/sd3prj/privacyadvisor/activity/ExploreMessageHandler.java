/*
 * Applies outcomes posted by the encrypt and decrypt workers on the looper thread this Handler was
 * created on. A message's what is compared with the activity's outcome codes in a fixed order.
 * Success relists the current directory, the error outcomes show a toast, and any value that
 * matches no code is taken as progress for the static progressDialog. Every outcome except
 * cancellation dismisses that dialog and sets it to null.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralsavo.sd3prj.privacyadvisor.R;

class ExploreMessageHandler extends Handler
{
  final FileEncryptionExploreActivity activity;

  ExploreMessageHandler(FileEncryptionExploreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    // The checks run in order, so a progress value equal to one of the outcome codes would be
    // handled as that outcome instead.
    if (message.what == this.activity.successWhat)
    {
      if (FileEncryptionExploreActivity.progressDialog != null)
        FileEncryptionExploreActivity.progressDialog.dismiss();
      FileEncryptionExploreActivity.progressDialog = null;
      this.activity.listDirectory(this.activity.currentPath);
    }
    else if (message.what == this.activity.cancelledWhat)
    {
      // This branch does not touch progressDialog; it only refreshes the listing.
      this.activity.listDirectory(this.activity.currentPath);
    }
    else if (message.what == this.activity.encryptExistsWhat)
    {
      if (FileEncryptionExploreActivity.progressDialog != null)
        FileEncryptionExploreActivity.progressDialog.dismiss();
      FileEncryptionExploreActivity.progressDialog = null;
      // A null obj shows as the text "null" rather than throwing.
      String text = message.obj + "encrypted " + this.activity.fileExistMessage;
      // The text joins obj directly to "encrypted " with no separator, so an obj of "a." gives
      // "a.encrypted " followed by fileExistMessage.
      Toast.makeText(this.activity, text, Toast.LENGTH_LONG).show();
    }
    else if (message.what == this.activity.cantAccessWhat)
    {
      if (FileEncryptionExploreActivity.progressDialog != null)
        FileEncryptionExploreActivity.progressDialog.dismiss();
      FileEncryptionExploreActivity.progressDialog = null;
      Toast.makeText(this.activity, this.activity.getResources().getString(R.string.need_storage), Toast.LENGTH_LONG).show();
    }
    else if (message.what == this.activity.decryptExistsWhat)
    {
      if (FileEncryptionExploreActivity.progressDialog != null)
        FileEncryptionExploreActivity.progressDialog.dismiss();
      FileEncryptionExploreActivity.progressDialog = null;
      String text = message.obj + " " + this.activity.fileExistMessage;
      Toast.makeText(this.activity, text, Toast.LENGTH_LONG).show();
    }
    else if (message.what == this.activity.wrongKeyWhat)
    {
      if (FileEncryptionExploreActivity.progressDialog != null)
        FileEncryptionExploreActivity.progressDialog.dismiss();
      FileEncryptionExploreActivity.progressDialog = null;
      Toast.makeText(this.activity, this.activity.cannotDecryptMessage, Toast.LENGTH_LONG).show();
    }
    else if (FileEncryptionExploreActivity.progressDialog != null)
    {
      // Any other message value is the current progress
      FileEncryptionExploreActivity.progressDialog.setProgress(message.what);
    }
    super.handleMessage(message);
  }
}
