/*
 * Stand-in for the hidden lock-settings stub (ILockSettings.Stub, named b in the app's code). Its
 * proxy hands each call to the platform's ILockSettings through the binder; without a binder (no
 * lock_settings service) the call fails with a RemoteException.
 */
package com.android.internal.a;

import android.os.IBinder;
import android.os.RemoteException;

import com.android.internal.widget.ILockSettings;

public abstract class b implements a {

	/** ILockSettings.Stub.asInterface */
	public static a a(final IBinder binder) {
		return new b() {
			@Override
			public long b(String key, long defaultValue, int userId) throws RemoteException {
				if (binder == null) {
					throw new RemoteException("no lock_settings service");
				}
				return ILockSettings.Stub.asInterface(binder).getLong(key, defaultValue, userId);
			}
		};
	}
}
