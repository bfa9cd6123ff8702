/*
 * Loads the block log across two threads. onCreate shows the loading dialog and starts a Thread
 * that runs BlockLogRefreshRunnable. loadBlockLog reads every tbcallblockerlog row into blockLogs
 * on that thread and then posts loadDoneFlag. BlockLogHandler then dismisses the dialog and calls
 * showBlockLog on the thread that created the handler. blockLogs is filled before the message is
 * sent, and showBlockLog reads it after the message arrives.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.app.ActionBar;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.AppDatabaseHelper;
import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The block log: every call PhoneCallReceiver ended, read from tbcallblockerlog on a worker
 * thread.
 */
public class CallBlockerLogActivity extends FragmentActivity {

	/**
	 * The what value BlockLogHandler compares against this same field, so both sides always agree.
	 */
	int loadDoneFlag = 1;
	List blockLogs;
	private ListView listView;
	private ActionBar actionBar;
	/**
	 * Built during construction on the activity's thread, so messages from the worker are handled
	 * there.
	 */
	Handler handler = new BlockLogHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callblocker_log);

		// The theme must provide an action bar, because the calls below use it directly.
		actionBar = getActionBar();
		actionBar.setIcon(getResources().getDrawable(R.drawable.ic_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		listView = (ListView) findViewById(R.id.list);
		PrivacyUtils.showProgress(this, getString(R.string.loading));
		new Thread(new BlockLogRefreshRunnable(this)).start();
	}

	final void loadBlockLog() {
		// A fresh list on each load, so a reload replaces the earlier rows instead of adding to
		// them.
		blockLogs = new ArrayList();
		AppDatabaseHelper db = new AppDatabaseHelper(this);
		SQLiteDatabase database = db.getWritableDatabase();
		// No selection or ordering is given, so every row comes back in the order SQLite returns.
		Cursor cursor = database.query("tbcallblockerlog",
				new String[] { "display_name", "phone_number", "photo_id", "tbblocktime" },
				null, null, null, null, null, null);
		// Indices follow the projection order: 0 name, 1 number, 2 photo_id, 3 tbblocktime. The
		// map keys are the ones BlockLogAdapter reads.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("DISPLAY_NAME", cursor.getString(0));
			map.put("PHONE_NUMBER", cursor.getString(1));
			map.put("PHOTO", cursor.getString(2));
			map.put("BLOCK_TIME", cursor.getString(3));
			blockLogs.add(map);
		}
		cursor.close();
		database.close();

		// Sent after the cursor and database are closed, so the UI side never uses them.
		Message msg = new Message();
		msg.what = loadDoneFlag;
		handler.sendMessage(msg);
	}

	final void showBlockLog() {
		listView.setAdapter(new BlockLogAdapter(this, this, blockLogs));
		listView.setOnItemClickListener(new BlockLogItemClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar home arrow finishes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
