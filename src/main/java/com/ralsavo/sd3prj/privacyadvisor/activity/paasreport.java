/*
 * Shows one report category. The intent supplies a label, a note, a drawable id and a serializable
 * list, and the list is shown through AppReportAdapter, with AppReportItemClickListener handling
 * taps. The action bar's home button finishes the activity, onStop hands over to
 * PrivacyUtils.bringHomeIfForeign, and the most recently created instance is kept in a static
 * field.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

import java.util.List;

@SuppressLint("NewApi")
public class paasreport extends FragmentActivity {

	private Intent intent;
	private ListView listView;
	PackageManager packageManager;
	private static paasreport instance;
	private ActionBar actionBar;

	/**
	 * Called when the activity is first created.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paasreport);
		// Each new report overwrites instance, so it refers to the latest one created.
		instance = this;

		packageManager = getPackageManager();
		actionBar = this.getActionBar();

		actionBar.setIcon(this.getResources()
				.getDrawable(R.drawable.ic_actionbar));

		// 设置标题图标的向左按钮
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		listView = (ListView) findViewById(R.id.list);
		TextView label = (TextView) findViewById(R.id.Label);
		TextView note = (TextView) findViewById(R.id.note);
		ImageView iconpic = (ImageView) findViewById(R.id.icon);
		intent = getIntent();
		label.setText(intent.getStringExtra("Label"));
		note.setText(intent.getStringExtra("note"));
		// pic must be a valid drawable id; the default 0 is not, and getDrawable would throw.
		iconpic.setImageDrawable(getResources().getDrawable(
				intent.getIntExtra("pic", 0)));

		populateList();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// 协作switch to home page
		PrivacyUtils.bringHomeIfForeign(this);
	}

	private void populateList() {
		// The list must have been put on the intent as a Serializable extra named "list".
		List list = (List) intent.getExtras().getSerializable("list");
		AppReportAdapter adapter = new AppReportAdapter(this,this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AppReportItemClickListener(this, list));
	}

	// 回到pahome
	public void returnToHome() {
		Toast.makeText(this, getResources().getString(R.string.applist_changed), Toast.LENGTH_SHORT).show();
		// Reuses the received intent, so its extras travel along with AppScan; CLEAR_TOP removes
		// the activities above an existing pahome.
		intent.setClass(this, pahome.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("AppScan", true);
		startActivity(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The up button only finishes, which returns to whatever started this screen.
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
