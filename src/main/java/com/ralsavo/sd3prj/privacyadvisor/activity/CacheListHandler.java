/*
 * Handles the initialFlag message for passcleancache. It sorts owner.packageSizes with
 * CacheSizeComparator, closes the shared loading dialog, writes the total cache size into the
 * clear-cache button label and sets a CacheListAdapter over the sorted list. owner.packageSizes
 * and owner.totalSize must already be filled when the message is sent, because they are read here
 * without further checks.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.os.Handler;
import android.os.Message;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

import java.util.Collections;

class CacheListHandler extends Handler {

	CacheListHandler(passcleancache cleanCache) {
		owner = cleanCache;
	}
	/**
	 * Any other message code only reaches the base Handler.
	 */
	public void handleMessage(Message msg) {
		if (msg.what == owner.initialFlag) {
			// Sorted before the adapter is built, so the list shows the largest cache first.
			Collections.sort(owner.packageSizes, new CacheSizeComparator(this));
			PrivacyUtils.dismissProgress(owner);
			// Thresholds are 2^30 and 2^20 bytes; a total exactly at one falls to the smaller
			// unit, so 1073741824 shows as 1024 MB.
			if (owner.totalSize > 1073741824L) {
				// The first divisions are integer: 1610612736 / 1024 / 1024 = 1536, then / 1024.0
				// = 1.5 GB; bytes below a megabyte are dropped.
				double size = owner.totalSize / 1024L / 1024L / 1024.0;
				String label = owner.getString(R.string.clear_cache) + "\n("
						+ owner.numberFormat.format(size) + " GB)";
				owner.clearCacheButton.setText(label);
			} else if (owner.totalSize > 1048576L) {
				// The first division is integer: 5,767,168 / 1024 = 5632, then 5632 / 1024.0 = 5.5
				// MB. Bytes under a kilobyte are dropped.
				double size = owner.totalSize / 1024L / 1024.0;
				String label = owner.getString(R.string.clear_cache) + "\n("
						+ owner.numberFormat.format(size) + " MB)";
				owner.clearCacheButton.setText(label);
			} else {
				// Below one megabyte the whole byte count is divided as a double, so 1536 bytes
				// shows as 1.5 KB.
				double size = owner.totalSize / 1024.0;
				String label = owner.getString(R.string.clear_cache) + "\n("
						+ owner.numberFormat.format(size) + " KB)";
				owner.clearCacheButton.setText(label);
			}
			CacheListAdapter adapter = new CacheListAdapter(owner, owner,
					owner.packageSizes);
			owner.listView.setAdapter(adapter);
		}
		super.handleMessage(msg);
	}
	passcleancache owner;
}
