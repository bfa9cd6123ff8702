/*
 * Serves rows that tests put into two static lists, through a read-only provider registered under
 * both the contacts and the call log authorities. install() empties the lists and creates one
 * provider per authority. Both instances read the same static lists, so rows added later with
 * addContact and addCall reach every query. query picks the list by authority, then filters it by
 * a phone lookup path or a lookup selection.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * The phone's contacts and call log for tests: a content provider answering the queries the app
 * makes on com.android.contacts (contacts, phone lookup) and call_log (calls).
 */
public class PhoneData extends ContentProvider {

	static final List<Map<String, String>> contacts = new ArrayList<>();
	static final List<Map<String, String>> calls = new ArrayList<>();

	/**
	 * Clears the static rows, which otherwise stay from one test to the next, before registering
	 * the two authorities.
	 */
	static void install() {
		contacts.clear();
		calls.clear();
		for (String authority : new String[] { "com.android.contacts", "call_log" }) {
			ProviderInfo info = new ProviderInfo();
			info.authority = authority;
			Robolectric.buildContentProvider(PhoneData.class).create(info);
		}
	}

	static void addContact(String id, String name, String lookup, String number) {
		Map<String, String> row = new HashMap<>();
		row.put("_id", id);
		row.put("display_name", name);
		row.put("lookup", lookup);
		// A contact with no number reports has_phone_number 0 and a null number, so a phone lookup
		// never matches it.
		row.put("has_phone_number", number == null ? "0" : "1");
		row.put("number", number);
		row.put("photo_id", "0");
		contacts.add(row);
	}

	static void addCall(String id, String name, String number, long date, int type) {
		Map<String, String> row = new HashMap<>();
		row.put("_id", id);
		row.put("name", name);
		row.put("number", number);
		// Date and type are kept as text like every other value, so the cursor returns them as
		// strings.
		row.put("date", String.valueOf(date));
		row.put("type", String.valueOf(type));
		calls.add(row);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Any authority other than call_log reads the contacts.
		List<Map<String, String>> rows = "call_log".equals(uri.getAuthority()) ? calls : contacts;
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Map<String, String> row : rows) {
			boolean matches = true;
			// A phone lookup must match its last path segment exactly against the number. A lookup
			// selection matches its first argument against the lookup key. Every other query
			// returns all rows unfiltered.
			if (uri.getPath().startsWith("/phone_lookup/")) {
				matches = uri.getLastPathSegment().equals(row.get("number"));
			} else if (selection != null && selection.startsWith("lookup")) {
				matches = selectionArgs[0].equals(row.get("lookup"));
			}
			if (matches) {
				Object[] values = new Object[projection.length];
				// Columns the row lacks come back as null. projection must not be null, since both
				// the cursor's columns and each row are sized from it.
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Tests only read, so every write throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
