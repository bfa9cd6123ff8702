package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Message;

class PackageStatsObserver extends IPackageStatsObserver.Stub {

	PackageStatsObserver(passcleancache paramCleanCache) {
		owner = paramCleanCache;
	}

	@Override
	public void onGetStatsCompleted(PackageStats pStats, boolean succeed) {
		// Counted even when succeed is false, so the batch completes once every application has
		// answered.
		owner.zeroValue++;
		if (0L < pStats.cacheSize) {
			owner.packageSizes.add(pStats);
			owner.totalSize = (owner.totalSize + pStats.cacheSize);
		}
		if (owner.zeroValue == owner.applications.size()) {
			Message localMessage = new Message();
			localMessage.what = owner.initialFlag;
			owner.handler.sendMessage(localMessage);
			// Reset after sending so a later round counts from zero.
			owner.zeroValue = 0;
		}
	}
	passcleancache owner ;
}
