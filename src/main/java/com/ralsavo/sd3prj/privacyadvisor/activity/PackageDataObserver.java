/*
 * Binder callback for package-data removal, tied to a passcleancache screen. onRemoveCompleted
 * returns without using its arguments.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.pm.IPackageDataObserver;

class PackageDataObserver extends IPackageDataObserver.Stub {

	PackageDataObserver(passcleancache cleanCache) {
		owner = cleanCache;
	}

	@Override
	public void onRemoveCompleted(String packageName, boolean succeeded) {
	}
	passcleancache owner ;
}
