/*
 * Handles the choice made in the one-item operation dialog. Item 0 shows a progress dialog, marks
 * the activity as running and starts a thread. The thread runs an EncryptRunnable or a
 * DecryptRunnable, depending on whether the tapped file was detected as encrypted. The activity's
 * dialog is then dismissed and cleared.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.DialogInterface;

import com.ralsavo.sd3prj.privacyadvisor.R;

class FileActionDialogListener
  implements DialogInterface.OnClickListener
{
  final FileItemClickListener itemListener;
  private final boolean encrypted;
  private final int position;

  FileActionDialogListener(FileItemClickListener itemListener, boolean encrypted, int position)
  {
    this.itemListener = itemListener;
    this.encrypted = encrypted;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    // FileItemClickListener builds its item arrays with index 0 only. Any other index does nothing
    // and leaves the dialog open.
    if (which == 0)
    {
      if (!this.encrypted)
      {
        this.itemListener.activity.showProgress(this.itemListener.activity.getResources().getString(R.string.encrypting));
        this.itemListener.activity.running = true;
        new Thread(new EncryptRunnable(this, this.position)).start();
      }
      else
      {
        this.itemListener.activity.showProgress(this.itemListener.activity.getResources().getString(R.string.decrypting));
        this.itemListener.activity.running = true;
        new Thread(new DecryptRunnable(this, this.position)).start();
      }
      this.itemListener.activity.dialog.dismiss();
      this.itemListener.activity.dialog = null;
    }
  }
}
