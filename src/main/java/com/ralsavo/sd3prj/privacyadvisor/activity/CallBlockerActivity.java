/*
 * Shows two call-blocking switches stored as strings in the PrivacyAdvisor shared preferences and
 * writes changes back through one shared editor. It also opens the black list and block log
 * screens from View-click handlers. Each switch reads its flag once in onCreate; after that its
 * listener keeps the preference in step. The log count is read as text from callblocker_log_count
 * and shown unchanged.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;

/**
 * Home's protection tab: the call blocker options, the black list and the block log count.
 */
public class CallBlockerActivity extends Activity {

	/**
	 * The preferences are opened with MODE_PRIVATE under the name PrivacyAdvisor. Both check
	 * listeners put and commit through this same editor.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	/**
	 * Static so pahome.onRestart can refresh the count while the panel is shown.
	 */
	static View logCountPanel;
	static TextView logCountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callblocker);

		preferences = getSharedPreferences("PrivacyAdvisor", MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		// The stored state is shown before the listeners are set, so showing it writes nothing.
		CheckBox hideNumberBox = (CheckBox) findViewById(R.id.block_hide_number);
		// Only the exact string true checks the box; a missing key falls back to false.
		hideNumberBox.setChecked(preferences.getString("is_block_hide_number", "false").equals("true"));
		hideNumberBox.setOnCheckedChangeListener(new HideNumberCheckListener(this));

		CheckBox knownNumberBox = (CheckBox) findViewById(R.id.only_pass_know_number);
		knownNumberBox.setChecked(preferences.getString("is_only_pass_know_number", "false").equals("true"));
		knownNumberBox.setOnCheckedChangeListener(new KnownNumberCheckListener(this));

		// Each onCreate replaces the static references with this instance's views.
		logCountPanel = findViewById(R.id.log_count_panel);
		logCountText = (TextView) findViewById(R.id.log_count);
		// A missing key shows 0.
		logCountText.setText(preferences.getString("callblocker_log_count", "0"));
	}

	/**
	 * Starts SetBlackListActivity with an explicit intent that carries no extras.
	 */
	public void onClickBlackList(View view) {
		Intent intent = new Intent();
		intent.setClass(this, SetBlackListActivity.class);
		startActivity(intent);
	}

	/**
	 * Starts CallBlockerLogActivity with an explicit intent that carries no extras.
	 */
	public void onClickBlockLog(View view) {
		Intent intent = new Intent();
		intent.setClass(this, CallBlockerLogActivity.class);
		startActivity(intent);
	}
}
