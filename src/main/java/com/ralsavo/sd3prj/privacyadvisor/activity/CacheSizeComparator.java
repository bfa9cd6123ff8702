/*
 * Sorts PackageStats by cacheSize, from largest to smallest. compare casts both arguments, so only
 * PackageStats may be sorted with it.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.pm.PackageStats;

import java.util.Comparator;

class CacheSizeComparator implements Comparator {

	CacheSizeComparator(CacheListHandler handler) {
		owner = handler;
	}
	public int compare(Object lhs, Object rhs) {
		return compareCacheSize((PackageStats) lhs,
				(PackageStats) rhs);
	}
	// Largest cache first.
	public int compareCacheSize(PackageStats o1, PackageStats o2) {
		// Long.compare avoids the overflow that subtracting longs can cause. With the arguments
		// swapped, comparing 10 with 20 gives a positive result, so 20 sorts first.
		return Long.compare(o2.cacheSize, o1.cacheSize);
	}
	CacheListHandler owner;
}
