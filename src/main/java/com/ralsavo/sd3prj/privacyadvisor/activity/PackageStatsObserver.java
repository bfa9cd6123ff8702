/*
 * Gathers stats for each package as Binder callbacks arrive. Packages with a cache are added to
 * owner.packageSizes and owner.totalSize. After the last reply, owner.handler receives
 * initialFlag.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Message;

class PackageStatsObserver extends IPackageStatsObserver.Stub {

	PackageStatsObserver(passcleancache cleanCache) {
		owner = cleanCache;
	}

	@Override
	public void onGetStatsCompleted(PackageStats pStats, boolean succeed) {
		owner.answeredCount++;
		// Packages with a zero cache still count as answered, but they are never listed.
		if (0L < pStats.cacheSize) {
			owner.packageSizes.add(pStats);
			owner.totalSize = (owner.totalSize + pStats.cacheSize);
		}
		// Completion needs exactly one callback per entry in owner.applications.
		if (owner.answeredCount == owner.applications.size()) {
			Message message = new Message();
			message.what = owner.initialFlag;
			owner.handler.sendMessage(message);
			// The count is reset so the next round starts from zero.
			owner.answeredCount = 0;
		}
	}
	passcleancache owner ;
}
