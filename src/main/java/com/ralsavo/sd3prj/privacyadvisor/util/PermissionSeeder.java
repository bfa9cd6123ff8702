/*
 * Rebuilds the tbpermissionclass table, which maps Android permission names to the privacy class
 * they fall under. seedPermissionClasses opens the database, deletes the existing rows, writes
 * each permission and class pair through insertRow, and closes the database at the end.
 */
package com.ralsavo.sd3prj.privacyadvisor.util;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PermissionSeeder {

	/**
	 * Created and opened anew by each seedPermissionClasses call and closed when that call
	 * finishes.
	 */
	AppDatabaseHelper db;

	public void seedPermissionClasses(Context context) {

		db = new AppDatabaseHelper(context);
		db.openDatabase();

		// deleteAll runs before any insert, so the rows written below start from an emptied table;
		// the table name is repeated as a literal in each call, so renaming it means changing
		// every one.
		db.deleteAll("tbpermissionclass");

		List<ContentValues> rows = new ArrayList<ContentValues>();
		ContentValues dataRow = new ContentValues();

		dataRow.clear();
		// Across the seed only four class labels appear: Track Location, Read Identity info,
		// Access Messages and Access Contact infos.
		dataRow.put("permission", "android.permission.ACCESS_COARSE_LOCATION");
		dataRow.put("class", "Track Location");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.ACCESS_FINE_LOCATION");
		dataRow.put("class", "Track Location");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission",
				"android.permission.ACCESS_LOCATION_EXTRA_COMMANDS");
		dataRow.put("class", "Track Location");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.ACCESS_MOCK_LOCATION");
		dataRow.put("class", "Track Location");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		// BATTERY_STATS, READ_EXTERNAL_STORAGE and READ_PHONE_STATE are the three permissions
		// filed under Read Identity info.
		dataRow.put("permission", "android.permission.BATTERY_STATS");
		dataRow.put("class", "Read Identity info");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		// Access Messages covers SMS and MMS reception, reading and writing, WAP push, broadcast
		// SMS and respond-via-message.
		dataRow.put("permission", "android.permission.BROADCAST_SMS");
		dataRow.put("class", "Access Messages");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.BROADCAST_SMS");
		dataRow.put("class", "Access Messages");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		// CONTROL_LOCATION_UPDATES and LOCATION_HARDWARE are filed under Track Location even
		// though they sit among the message permissions.
		dataRow.put("permission",
				"android.permission.CONTROL_LOCATION_UPDATES");
		dataRow.put("class", "Track Location");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.BROADCAST_WAP_PUSH");
		dataRow.put("class", "Access Messages");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.LOCATION_HARDWARE");
		dataRow.put("class", "Track Location");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		// From here on, the calendar, call log, contacts, logs, profile, social stream and
		// credentials permissions, read and write alike, are filed under Access Contact infos.
		dataRow.put("permission", "android.permission.READ_CALENDAR");
		dataRow.put("class", "Access Contact infos");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.READ_CALL_LOG");
		dataRow.put("class", "Access Contact infos");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.READ_CONTACTS");
		dataRow.put("class", "Access Contact infos");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.READ_EXTERNAL_STORAGE");
		dataRow.put("class", "Read Identity info");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		// READ_LOGS is filed under Access Contact infos, not Read Identity info.
		dataRow.put("permission", "android.permission.READ_LOGS");
		dataRow.put("class", "Access Contact infos");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.READ_PHONE_STATE");
		dataRow.put("class", "Read Identity info");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.READ_PROFILE");
		dataRow.put("class", "Access Contact infos");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.READ_SMS");
		dataRow.put("class", "Access Messages");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.READ_SOCIAL_STREAM");
		dataRow.put("class", "Access Contact infos");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.RECEIVE_MMS");
		dataRow.put("class", "Access Messages");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.RECEIVE_SMS");
		dataRow.put("class", "Access Messages");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.RECEIVE_WAP_PUSH");
		dataRow.put("class", "Access Messages");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.SEND_RESPOND_VIA_MESSAGE");
		dataRow.put("class", "Access Messages");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.USE_CREDENTIALS");
		dataRow.put("class", "Access Contact infos");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.WRITE_CALENDAR");
		dataRow.put("class", "Access Contact infos");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.WRITE_CALL_LOG");
		dataRow.put("class", "Access Contact infos");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.WRITE_CONTACTS");
		dataRow.put("class", "Access Contact infos");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.WRITE_PROFILE");
		dataRow.put("class", "Access Contact infos");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.WRITE_SMS");
		dataRow.put("class", "Access Messages");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		dataRow.put("permission", "android.permission.WRITE_SOCIAL_STREAM");
		dataRow.put("class", "Access Contact infos");
		rows.add(dataRow);

		db.insertRow("tbpermissionclass", rows);

		// Closing here ends the seed; the helper is not reopened, so a later seed call builds a
		// new one.
		db.close();

	}
}
