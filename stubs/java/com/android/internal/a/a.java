/*
 * Stand-in for the hidden lock-settings interface (ILockSettings, named a in the app's code).
 */
package com.android.internal.a;

import android.os.RemoteException;

public interface a {

	/** ILockSettings.getLong */
	long b(String key, long defaultValue, int userId) throws RemoteException;
}
