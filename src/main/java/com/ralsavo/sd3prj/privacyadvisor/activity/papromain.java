/*
 * Provides two click handlers that each open another screen: OnClickClearCache starts
 * passcleancache and OnClickKillApp starts passkillall. onCreate sets no content view.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class papromain extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void OnClickClearCache(View v) {
		Intent intent = new Intent();
		intent.setClass(this, passcleancache.class);
		startActivity(intent);
	}

	public void OnClickKillApp(View v) {
		Intent intent = new Intent();
		intent.setClass(this, passkillall.class);
		startActivity(intent);
	}
}
