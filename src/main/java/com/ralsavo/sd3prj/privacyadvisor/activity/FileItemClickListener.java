/*
 * Reacts to a tap on a list row, using the path at the same index in the activity's filePaths. An
 * unreadable entry gives a toast, and a readable directory is listed in place. A readable file
 * opens a one-item dialog offering decrypt or encrypt, chosen by isEncryptedFile, but only if the
 * file is writable. The dialog is stored in the activity so FileActionDialogListener can dismiss
 * it.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;

class FileItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FileEncryptionExploreActivity activity;

  FileItemClickListener(FileEncryptionExploreActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView adapterView, View view, int position, long id)
  {
    File file = new File((String)this.activity.filePaths.get(position));
    // Readability is checked first, so a directory that cannot be read is never opened.
    if (file.canRead())
    {
      if (file.isDirectory())
      {
        this.activity.listDirectory((String)this.activity.filePaths.get(position));
      }
      else
      {
        boolean encrypted = this.activity.isEncryptedFile((String)this.activity.filePaths.get(position));
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        FileActionDialogListener actionListener = new FileActionDialogListener(this, encrypted, position);
        // Both offers need write access. A readable but read-only file falls through to the
        // cantWriteMessage toast, whatever its encryption state.
        if (encrypted && file.canWrite())
        {
          String[] items = new String[1];
          items[0] = this.activity.decryptText;
          builder.setTitle(this.activity.selectOperationTitle);
          builder.setItems(items, actionListener);
          this.activity.dialog = builder.show();
        }
        else if (file.canWrite())
        {
          String[] items = new String[1];
          items[0] = this.activity.encryptText;
          builder.setTitle(this.activity.selectOperationTitle);
          builder.setItems(items, actionListener);
          this.activity.dialog = builder.show();
        }
        else
        {
          Toast.makeText(this.activity, this.activity.cantWriteMessage, Toast.LENGTH_LONG).show();
        }
      }
    }
    else
    {
      Toast.makeText(this.activity, this.activity.cantReadMessage, Toast.LENGTH_LONG).show();
    }
  }
}
