/*
 * Receives package stats and posts the sum of code size and data size, as a decimal string, to
 * paasreportap's static size handler; sizes 1000 and 500 give "1500".
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Message;

class PackageSizeObserver extends IPackageStatsObserver.Stub {
    @Override
    public void onGetStatsCompleted(final PackageStats packageStats, final boolean succeeded) {
        final long cacheSize = packageStats.codeSize + packageStats.dataSize;
        final Message message = new Message();
        message.obj = String.valueOf(cacheSize);
        paasreportap.sizeHandler.sendMessage(message);
    }
}
