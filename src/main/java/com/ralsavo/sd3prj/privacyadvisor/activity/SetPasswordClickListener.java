/*
 * Opens the system screen for setting a lock password, unless PrivacyUtils.isCalledTooSoon()
 * returns true.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

class SetPasswordClickListener implements OnClickListener {

	SetPasswordClickListener(passmain systemScan) {
		owner = systemScan;
	}
	public void onClick(View v) {
		if (!PrivacyUtils.isCalledTooSoon()) {
			Intent intent;
			// SDK_INT above 7 means API level 8 or later, where the SET_NEW_PASSWORD action
			// exists. Older levels name the settings pattern tutorial directly.
			if (Build.VERSION.SDK_INT > 7) {
				intent = new Intent("android.app.action.SET_NEW_PASSWORD");
				// NEW_TASK starts the screen in its own task, and CLEAR_TOP clears any activities
				// above an existing instance.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				intent = new Intent();
				intent.setClassName("com.android.settings",
						"com.android.settings.ChooseLockPatternTutorial");
			}

			// startActivity throws ActivityNotFoundException if nothing on the device handles the
			// intent.
			owner.startActivity(intent);
		}
	}
	passmain owner ;
}
