/*
 * File browser for external storage that encrypts and decrypts files in place with the key saved
 * in preferences. listDirectory fills the matching lists fileNames and filePaths and rebinds the
 * adapter, and the back button climbs toward rootPath. encryptFile writes the header "Encrypted
 * File", then the key bytes, then the content XORed with the repeating key, into the path plus
 * "encrypted", and deletes the source. decryptFile checks the stored key against the file, undoes
 * the XOR, and drops that 9-character suffix. Both post a percent or a negative outcome code to
 * handler and stop early when onStop clears running.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileEncryptionExploreActivity extends FragmentActivity {

	/**
	 * fileNames and filePaths match by index, so the name and path at one index describe the same
	 * entry.
	 */
	List fileNames = null;
	List filePaths = null;
	/**
	 * Fixed starting directory; onBackPressed finishes the activity here instead of going up.
	 */
	private String rootPath = "/mnt/sdcard";
	private ListView listView;
	private TextView currentNoteView;
	String currentPath;
	private ActionBar actionBar;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String encryptionKey;
	/**
	 * Its bytes start every encrypted file; isEncryptedFile reads exactly 14 bytes, the length of
	 * this text.
	 */
	private String encryptedHeader = "Encrypted File";
	String encryptText, decryptText, cantWriteMessage, cantReadMessage,
			cannotDecryptMessage, selectOperationTitle,
			fileExistMessage;
	private String sdcardNotFoundMessage;
	Dialog dialog = null;
	static ProgressDialog progressDialog = null;
	/**
	 * Tested in the read loops of encryptFile and decryptFile; onStop sets it to false to cancel a
	 * running job.
	 */
	boolean running = true;
	/**
	 * The outcome codes are negative so they can't collide with progress values from 0 to 100,
	 * which use the same what field.
	 */
	int encryptExistsWhat = -3;
	int cantAccessWhat = -4;
	int decryptExistsWhat = -5;
	int wrongKeyWhat = -6;
	int successWhat = -2;
	int cancelledWhat = -1;

	Handler handler = new ExploreMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.encryption_explore);

		// action bar init
		actionBar = getActionBar();
		actionBar.setIcon(getResources().getDrawable(R.drawable.ic_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		listView = (ListView) findViewById(R.id.list);
		currentNoteView = (TextView) findViewById(R.id.current_note);

		encryptText = getResources().getString(R.string.encrypt_file);
		decryptText = getResources().getString(R.string.decrypt_file);
		cantWriteMessage = getResources().getString(R.string.cant_write);
		cantReadMessage = getResources().getString(R.string.cant_read);
		cannotDecryptMessage = getResources().getString(R.string.cannot_decrypt);
		selectOperationTitle = getResources()
				.getString(R.string.select_operation);
		sdcardNotFoundMessage = getResources()
				.getString(R.string.not_found_sdcard);
		fileExistMessage = getResources().getString(R.string.file_exist);

		prefs = this.getSharedPreferences("PrivacyAdvisor",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		this.listDirectory(rootPath);
	}

	@Override
	protected void onStop() {
		super.onStop();
		running = false;
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		PrivacyUtils.bringHomeIfForeign(this);

	}

	@Override
	public void onBackPressed() {
		// The test is an exact string match. From /mnt/sdcard/Music one back press lists
		// /mnt/sdcard, and the next one finishes.
		if (!currentPath.equals(rootPath))
			this.listDirectory((new File(currentPath)).getParent());
		else {
			this.finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// action bar
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	void listDirectory(String path) {
		fileNames = new ArrayList<String>();
		filePaths = new ArrayList();
		currentPath = path;

		currentNoteView.setText(currentPath);

		File directory = new File(path);
		File[] files = directory.listFiles();
		// listFiles() returns null when the directory can't be read
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				fileNames.add(files[i].getName());
				filePaths.add(files[i].getPath());
			}

			this.bindFileList();
		} else {
			Toast.makeText(FileEncryptionExploreActivity.this,
					sdcardNotFoundMessage, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Expects name to end with the 9-character "encrypted" suffix. For "photo.jpgencrypted"
	 * (length 18) the last dot is at 5, ext = substring(5, 9) = ".jpg", and the target is
	 * "photo.jpg"; for "notesencrypted" the target is "notes".
	 */
	void decryptFile(String path, String name) {
		String ext = null;
		String keyHeader = "";
		File decryptedFile = null;
		double decryptionProgress = 0;
		String newFileFullPath = null;
		String newFileName = null;
		if (!hasEnoughSpace(path)) {
			Message message = new Message();
			message.what = cantAccessWhat;
			handler.sendMessage(message);
		} else {
			byte[] header = encryptedHeader.getBytes();
			byte[] buffer = new byte[1024];
			int n;
			encryptionKey = prefs.getString("encryption_key", null);
			if (encryptionKey != null) {
				try {
					byte[] keyBytes = encryptionKey.getBytes();
					FileInputStream headerReader = new FileInputStream(path);
					FileInputStream fileInputStream = new FileInputStream(path);
					if (name.lastIndexOf('.') < 0) {
						newFileFullPath = path.substring(0,
								(path.length() - 9));
						newFileName = name.substring(0, (name.length() - 9));
						decryptedFile = new File(newFileFullPath);
					} else {
						ext = name.substring(name.lastIndexOf('.'),
								name.length() - 9);
						newFileName = name.substring(0, name.lastIndexOf('.'));
						newFileFullPath = path.substring(0, path.length()
								- name.length())
								+ newFileName + ext;
						newFileName = newFileName + ext;
						decryptedFile = new File(newFileFullPath);
					}
					FileOutputStream outputStream = null;
					try {
						if (!decryptedFile.exists()) {
							decryptedFile.createNewFile();
							outputStream = new FileOutputStream(decryptedFile);
							// Reads the first block only to get the key text: bytes from offset
							// 14, one char per byte, for keyBytes.length bytes.
							headerReader.read(buffer);
							// Moves the content stream past the header and key so the loop reads
							// only the XORed content.
							fileInputStream.skip(header.length + keyBytes.length);
							for (int i = header.length; i < (keyBytes.length + header.length); i++) {
								keyHeader += (char) buffer[i];
							}
							headerReader.close();
							if (keyHeader.equals(encryptionKey)) {
								// Remaining content length after the skip; used as the base for
								// the percent.
								double contentLength = fileInputStream
										.available();
								int lastPercent = 0;

								// The key index restarts at 0 for every chunk. Encryption uses the
								// same 1024-byte chunks, starting right after the header and key,
								// so each chunk is XORed with the same key positions both ways.
								while ((n = fileInputStream.read(buffer)) > 0
										&& running) {
									int j = 0;
									for (int i = 0; i < buffer.length;) {
										if (j == keyBytes.length) {
											j = 0;
										}
										buffer[i] = (byte) (buffer[i] ^ (keyBytes[j]));
										i++;
										j++;
									}
									// Adds buffer.length, not n. For 3000 content bytes the chunks
									// are 1024, 1024 and 952, giving 34, 68 and 100 percent; a
									// message goes out only when the percent changes.
									decryptionProgress += buffer.length;
									int percent = (int) (decryptionProgress
											/ contentLength * 100);
									if (percent != lastPercent) {
										Message message = new Message();
										message.what = (int) (decryptionProgress
												/ contentLength * 100);
										handler.sendMessage(message);
									}
									outputStream.write(buffer, 0, n);
									lastPercent = percent;
									// The last buffer is shrunk to the bytes left. When none
									// remain it has length 0, read returns 0 and the loop ends.
									if (fileInputStream.available() < 1024)
										buffer = new byte[fileInputStream
												.available()];
									else
										buffer = new byte[1024];

								}
								// On completion the encrypted source is deleted. On cancel the
								// partial output is deleted and the source is kept.
								if (running) {
									fileInputStream.close();
									outputStream.close();
									new File(path).delete();
									Message message = new Message();
									message.what = successWhat;
									handler.sendMessage(message);
								} else {
									fileInputStream.close();
									outputStream.close();
									decryptedFile.delete();
									Message message = new Message();
									message.what = cancelledWhat;
									handler.sendMessage(message);
								}
							} else {
								Message message = new Message();
								message.what = wrongKeyWhat;
								handler.sendMessage(message);
								fileInputStream.close();
								outputStream.close();
								decryptedFile.delete();
							}
						} else {
							Message message = new Message();
							message.what = decryptExistsWhat;
							message.obj = newFileName;
							handler.sendMessage(message);
							headerReader.close();
							fileInputStream.close();
						}

					} catch (IOException e) {
						e.printStackTrace();
						Message message = new Message();
						message.what = cantAccessWhat;
						handler.sendMessage(message);
						headerReader.close();
						fileInputStream.close();
						if (outputStream != null) {
							outputStream.close();
							decryptedFile.delete();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Output layout: header bytes, key bytes, then the content, with byte i of each 1024-byte
	 * chunk XORed with key byte i mod key length.
	 */
	void encryptFile(String path, String name) {
		if (!hasEnoughSpace(path)) {
			Message message = new Message();
			message.what = cantAccessWhat;
			handler.sendMessage(message);
		} else {
			byte[] header = encryptedHeader.getBytes();
			byte[] buffer = new byte[1024];
			int n;
			encryptionKey = prefs.getString("encryption_key", null);
			if (encryptionKey != null) {
				try {
					byte[] keyBytes = encryptionKey.getBytes();
					FileInputStream fileInputStream = new FileInputStream(path);
					File encryptedFile = new File(path + "encrypted");
					FileOutputStream outputStream = null;
					try {
						if (!encryptedFile.exists()) {
							encryptedFile.createNewFile();
							outputStream = new FileOutputStream(encryptedFile);
							outputStream.write(header);
							outputStream.write(keyBytes);
							// Taken before any read, so it is the whole source length for the
							// percent.
							double contentLength = fileInputStream.available();
							int lastPercent = 0;
							double encryptionProgress = 0;
							while ((n = fileInputStream.read(buffer)) > 0
									&& running) {
								int j = 0;
								for (int i = 0; i < buffer.length;) {
									if (j == keyBytes.length) {
										j = 0;
									}
									buffer[i] = (byte) (buffer[i] ^ (keyBytes[j]));
									i++;
									j++;
								}
								encryptionProgress += buffer.length;
								int percent = (int) (encryptionProgress
										/ contentLength * 100);
								if (percent != lastPercent) {
									Message message = new Message();
									message.what = (int) (encryptionProgress
											/ contentLength * 100);
									handler.sendMessage(message);
								}
								outputStream.write(buffer, 0, n);
								lastPercent = percent;
								if (fileInputStream.available() < 1024)
									buffer = new byte[fileInputStream
											.available()];
								else
									buffer = new byte[1024];
							}
							if (running) {
								fileInputStream.close();
								outputStream.close();
								new File(path).delete();
								Message message = new Message();
								message.what = successWhat;
								handler.sendMessage(message);
							} else {
								fileInputStream.close();
								outputStream.close();
								encryptedFile.delete();
								Message message = new Message();
								message.what = cancelledWhat;
								handler.sendMessage(message);
							}
						} else {
							Message message = new Message();
							message.what = encryptExistsWhat;
							message.obj = name;
							handler.sendMessage(message);
							fileInputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
						Message message = new Message();
						message.what = cantAccessWhat;
						handler.sendMessage(message);
						fileInputStream.close();
						if (outputStream != null) {
							outputStream.close();
							encryptedFile.delete();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Measures free space on the external storage root, not on the volume that holds path, and
	 * needs 10% headroom: a 100 MB file needs more than 110 MB free. The block count and block
	 * size are cast to long before multiplying.
	 */
	private boolean hasEnoughSpace(String path) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		stat.restat(Environment.getExternalStorageDirectory().getPath());
		long sdAvailSize = (long) stat.getAvailableBlocks()
				* (long) stat.getBlockSize();
		long space = new File(path).length();
		return !((double) space * 1.1 >= sdAvailSize);
	}

	/**
	 * Decodes the first 14 bytes as UTF-8 and compares them with the header. In a shorter file the
	 * unread bytes stay zero, so it can't match. Any exception returns false.
	 */
	final boolean isEncryptedFile(String path) {
		boolean result = false;
		try {
			FileInputStream fi = new FileInputStream(path);
			try {
				byte[] headerBytes = new byte[14];
				fi.read(headerBytes, 0, 14);
				fi.close();
				String fileHeader = new String(headerBytes, "UTF-8");
				if (fileHeader.equals(encryptedHeader)) {
					result = true;
				} else {
					result = false;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Horizontal bar from 0 to 100 that the back key can't close; only the cancel button, through
	 * DialogDismissListener, ends it. It is static, so it is shared across instances.
	 */
	final void showProgress(String title) {
		progressDialog = new ProgressDialog(FileEncryptionExploreActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(title);
		progressDialog.setMax(100);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getResources().getString(R.string.cancel),
				new DialogDismissListener(
						FileEncryptionExploreActivity.this));
		progressDialog.show();
	}

	/**
	 * Gets the current fileNames and filePaths and replaces the adapter and click listener on
	 * every listing.
	 */
	private void bindFileList() {
		FileExploreAdapter dataAdapter = new FileExploreAdapter(
				FileEncryptionExploreActivity.this,
				FileEncryptionExploreActivity.this, filePaths, fileNames);
		listView.setAdapter(dataAdapter);
		listView.setOnItemClickListener(new FileItemClickListener(
				FileEncryptionExploreActivity.this));
	}
}
