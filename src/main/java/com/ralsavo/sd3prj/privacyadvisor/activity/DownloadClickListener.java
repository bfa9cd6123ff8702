/*
 * Opens a store search URL with an ACTION_VIEW intent started from passmain. The URL is the
 * market_search string resource followed by a fixed developer name.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

/**
 * Download button of the system scan, shown when no antivirus is installed: opens the store
 * listing of the maker's apps.
 */
class DownloadClickListener implements OnClickListener {

	DownloadClickListener(passmain systemScan) {
		owner = systemScan;
	}

	public void onClick(View v) {
		// Taps are dropped while isCalledTooSoon returns true.
		if (!PrivacyUtils.isCalledTooSoon()) {
			String marketUrl = owner.getResources().getString(R.string.market_search) + "SampleDeveloper";
			// If no installed app can handle the URL, startActivity throws
			// ActivityNotFoundException.
			owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
		}
	}
	passmain owner;
}
