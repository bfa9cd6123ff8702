/*
 * Tests file encryption: the key dialogs on the encryption tab, and the explorer that encrypts and
 * decrypts files on the card. Each test works in its own folder under /mnt/sdcard. setUpCard
 * empties and recreates the folder; cleanCard removes it, and also the card folder when the test
 * made it. The key is kept in the PrivacyAdvisor preferences as sha1Hex of the password.
 * explorer() writes that value directly, opens the explorer and steps into the test folder.
 * Encryption runs on a worker with a progress dialog, so act waits for that dialog to go before
 * files and toasts are checked.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

public class EncryptionTest extends AppTest {

	/** The device's card, which the explorer opens at. */
	private static final File CARD = new File("/mnt/sdcard");

	/**
	 * True only when this test created /mnt/sdcard, so cleanup leaves a card that already existed.
	 */
	private boolean cardCreated;
	private File folder;

	@Before
	public void setUpCard() {
		cardCreated = CARD.mkdirs();
		folder = new File(CARD, "privacyadvisor-test");
		deleteTree(folder);
		assertTrue(folder.mkdir());
		// Gives the external storage 100000 total, free and available blocks, ample room for the
		// test files.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	@After
	public void cleanCard() {
		deleteTree(folder);
		if (cardCreated) {
			CARD.delete();
		}
	}

	/**
	 * Deletes depth-first so each folder is empty when it is deleted. A missing file just makes
	 * delete return false.
	 */
	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	private static void enter(Dialog dialog, int fieldId, String text) {
		((EditText) dialog.findViewById(fieldId)).setText(text);
	}

	private static void ok(Dialog dialog) {
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String shown(Dialog dialog, int hintId) {
		TextView hint = (TextView) dialog.findViewById(hintId);
		// Returns "" for a hidden hint, so a test can tell a hidden hint from shown text.
		return hint.getVisibility() == View.VISIBLE ? hint.getText().toString() : "";
	}

	private static boolean open(Dialog dialog) {
		return dialog.getWindow().getDecorView().isAttachedToWindow();
	}

	@Test
	public void theFirstEnterSetsTheKeyAndLaterOnesVerifyIt() {
		FileEncryptionActivity tab = (FileEncryptionActivity) tab(launchHome(), 4);
		tap(tab, R.string.enter);
		// With no key stored yet, Enter opens the set-key dialog.
		Dialog set = FileEncryptionActivity.setKeyDialog;
		String empty = tab.getString(R.string.text_hint);
		String tooShort = tab.getString(R.string.password_to_short);

		ok(set);
		assertEquals(empty, shown(set, R.id.name_hint));
		assertEquals(empty, shown(set, R.id.phone_hint));
		enter(set, R.id.txt_enter_key, "abc");
		enter(set, R.id.txt_enter_key_again, "abcdefg");
		// "abc" is too short. The length error shows alone, with no mismatch hint even though the
		// two fields differ.
		ok(set);
		assertEquals(tooShort, shown(set, R.id.name_hint));
		assertEquals("", shown(set, R.id.phone_hint));
		enter(set, R.id.txt_enter_key, "secret1");
		enter(set, R.id.txt_enter_key_again, "secret2");
		// The two keys are long enough but unequal: the mismatch shows in the second hint, the
		// dialog stays open and nothing is stored.
		ok(set);
		assertEquals(tab.getString(R.string.key_no_match), shown(set, R.id.phone_hint));
		assertTrue(open(set));
		assertEquals(null, tab.getSharedPreferences("PrivacyAdvisor", 0).getString("encryption_key", null));

		enter(set, R.id.txt_enter_key_again, "secret1");
		// Matching keys close the dialog, store sha1Hex("secret1") and open the explorer.
		ok(set);
		assertFalse(open(set));
		assertEquals(PrivacyUtils.sha1Hex("secret1"),
				tab.getSharedPreferences("PrivacyAdvisor", 0).getString("encryption_key", null));
		assertEquals(FileEncryptionExploreActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// A key now exists, so Enter shows the verify dialog instead.
		tap(tab, R.string.enter);
		Dialog verify = FileEncryptionActivity.verifyDialog;
		ok(verify);
		assertEquals(empty, shown(verify, R.id.name_hint));
		// "secre", five characters, is too short; "secret2" is long enough but wrong.
		enter(verify, R.id.txt_enter_key, "secre");
		ok(verify);
		assertEquals(tooShort, shown(verify, R.id.name_hint));
		enter(verify, R.id.txt_enter_key, "secret2");
		ok(verify);
		assertEquals(tab.getString(R.string.key_error), shown(verify, R.id.name_hint));
		assertTrue(open(verify));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		enter(verify, R.id.txt_enter_key, "secret1");
		ok(verify);
		assertFalse(open(verify));
		assertEquals(FileEncryptionExploreActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		tap(tab, R.string.enter);
		((AlertDialog) FileEncryptionActivity.verifyDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(null, FileEncryptionActivity.verifyDialog);
	}

	private FileEncryptionExploreActivity explorer(String key) {
		// Sets the key directly as its hash, without going through the dialogs.
		app.getSharedPreferences("PrivacyAdvisor", 0).edit().putString("encryption_key", PrivacyUtils.sha1Hex(key)).commit();
		FileEncryptionExploreActivity explorer = Robolectric.buildActivity(FileEncryptionExploreActivity.class).setup().get();
		assertEquals("/mnt/sdcard", explorer.currentPath);
		click(explorer, folder.getName());
		assertEquals(folder.getPath(), explorer.currentPath);
		return explorer;
	}

	private static void click(FileEncryptionExploreActivity explorer, String name) {
		ListView list = (ListView) explorer.findViewById(R.id.list);
		// fileNames holds the listed names in list order, so an index there is the row position.
		int position = explorer.fileNames.indexOf(name);
		assertTrue(name + " is listed", position >= 0);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps a file and its one action, then waits for the worker. */
	private static void act(FileEncryptionExploreActivity explorer, String name, int actionId) throws Exception {
		click(explorer, name);
		AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
		// The action menu for the file must offer the expected action as its first item.
		assertEquals(explorer.getString(actionId), actions.getListView().getAdapter().getItem(0));
		shadowOf(actions).clickOnItem(0);
		// The progress dialog is static; once it is null or hidden the worker is done. The short
		// sleep and idle let the worker's last posts, such as a toast, arrive.
		waitFor(() -> FileEncryptionExploreActivity.progressDialog == null || !FileEncryptionExploreActivity.progressDialog.isShowing());
		Thread.sleep(100);
		idle();
	}

	private File write(String name, int size) throws Exception {
		byte[] content = new byte[size];
		// Seeding Random with the size gives the same content on every run.
		new Random(size).nextBytes(content);
		File file = new File(folder, name);
		Files.write(file.toPath(), content);
		return file;
	}

	@Test
	public void filesComeBackByteForByteFromEncryptThenDecrypt() throws Exception {
		for (int size : new int[] { 300, 5000 }) {
			File plain = write("file" + size + ".txt", size);
			byte[] original = Files.readAllBytes(plain.toPath());
			FileEncryptionExploreActivity explorer = explorer("secret1");

			act(explorer, plain.getName(), R.string.encrypt_file);
			// The encrypted file takes the plain name with "encrypted" appended, and the plain
			// file is removed.
			File encrypted = new File(folder, plain.getName() + "encrypted");
			assertFalse(plain.exists());
			byte[] stored = Files.readAllBytes(encrypted.toPath());
			// The header is 54 bytes: "Encrypted File", 14 characters, then the 40 hex characters
			// of the key's SHA-1. The rest is as long as the input, so 300 bytes give 354.
			assertEquals("Encrypted File" + PrivacyUtils.sha1Hex("secret1"), new String(stored, 0, 54));
			assertEquals(54 + size, stored.length);

			act(explorer, encrypted.getName(), R.string.decrypt_file);
			assertFalse(encrypted.exists());
			// Decrypting removes the encrypted file and restores the exact original bytes.
			assertArrayEquals(original, Files.readAllBytes(plain.toPath()));
		}
	}

	@Test
	public void wrongKeysExistingTargetsAndLowSpaceAreReported() throws Exception {
		File plain = write("note.txt", 700);
		FileEncryptionExploreActivity explorer = explorer("secret1");
		act(explorer, "note.txt", R.string.encrypt_file);

		explorer = explorer("another");
		// Under another key, decryption gives a toast and leaves both files as they were.
		act(explorer, "note.txtencrypted", R.string.decrypt_file);
		assertEquals(explorer.getString(R.string.cannot_decrypt), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(folder, "note.txtencrypted").exists());
		assertFalse(plain.exists());

		// listDirectory runs again so the explorer lists the file written after it loaded.
		write("note.txt", 10);
		explorer.listDirectory(folder.getPath());
		act(explorer, "note.txt", R.string.encrypt_file);
		// An existing target stops encryption: the toast names the target, and the plain file is
		// kept.
		assertEquals("note.txtencrypted " + explorer.getString(R.string.file_exist), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(folder, "note.txt").exists());

		// With no free or available blocks, even a 5000-byte file does not fit.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
		write("big.txt", 5000);
		explorer.listDirectory(folder.getPath());
		act(explorer, "big.txt", R.string.encrypt_file);
		assertEquals(explorer.getString(R.string.need_storage), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(folder, "big.txtencrypted").exists());
	}

	@Test
	public void backGoesUpAndLeavesAtTheCard() {
		FileEncryptionExploreActivity explorer = explorer("secret1");
		// The first back goes up from the folder to the card; a second back at the card finishes
		// the explorer.
		explorer.onBackPressed();
		assertEquals("/mnt/sdcard", explorer.currentPath);
		assertFalse(explorer.isFinishing());
		explorer.onBackPressed();
		assertTrue(explorer.isFinishing());
	}
}
