/*
 * Runs a decryption off the UI thread. It looks up the path and name stored at the captured
 * position in the activity's parallel filePaths and fileNames lists, then passes both to
 * decryptFile.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

class DecryptRunnable
  implements Runnable
{
  final FileActionDialogListener dialogListener;
  private final int position;

  DecryptRunnable(FileActionDialogListener dialogListener, int position)
  {
    this.dialogListener = dialogListener;
    this.position = position;
  }

  @Override
  public void run()
  {
    this.dialogListener.itemListener.activity.decryptFile((String)this.dialogListener.itemListener.activity.filePaths.get(this.position), (String)this.dialogListener.itemListener.activity.fileNames.get(this.position));
  }
}
