package com.ralsavo.sd3prj.privacyadvisor.util;

import android.content.ContentResolver;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;

import com.android.internal.widget.ILockSettings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Decides whether a screen lock is in use from the stored lockscreen password type.
 */
public class LockScreenChecker {
	private ILockSettings lockSettingsService;
	private int callingUidOverride = 0;
	ContentResolver resolver;

	public boolean isLockEnabled(ContentResolver aContentResolver) {

		resolver = aContentResolver;

		int lockType = (int) getPasswordType();
		// The numeric, complex numeric, alphabetic, alphanumeric and complex type values count as a
		// PIN or password lock.
		boolean isLockPINorPassword = lockType == 131072 || lockType == 196608 || lockType == 262144
				|| lockType == 327680 || lockType == 393216;

		boolean isLockPattern = lockType == 65536;
		// The 65536 type counts only when the pattern autolock flag is also set.
		isLockPattern = isLockPattern && isPatternAutolockEnabled();

		int isLockEnable = isLockPINorPassword || isLockPattern ? 1 : 0;

		return isLockEnable == 1;
	}

	public int getPasswordType() {

		// 65536 is the fallback when nothing is stored or the remote call fails.
		int passwordType = 65536;

		// Above SDK 15 the value comes from the lock settings service. Earlier releases read it
		// from Settings.Secure.
		if (Build.VERSION.SDK_INT > 15) {
			passwordType = (int) getLockSettingsLong("lockscreen.password_type", passwordType);
		} else {
			passwordType = (int) getSecureLong("lockscreen.password_type", passwordType);

		}
		return passwordType;
	}

	public boolean isPatternAutolockEnabled() {

		boolean flag = false;

		if (Build.VERSION.SDK_INT > 8) {
			if (isSecureFlagSet("lock_pattern_autolock")) {
				// Above SDK 8 the Settings.Secure type must also still be 65536.
				flag = 65536 == getSecureLong("lockscreen.password_type", 65536);
			}
		} else {
			flag = isSecureFlagSet("lock_pattern_autolock");
		}
		return flag;
	}

	private long getSecureLong(String s, long l) {
		return Settings.Secure.getLong(resolver, s, l);
	}

	private boolean isSecureFlagSet(String s) {
		boolean flag = true;
		if (Build.VERSION.SDK_INT > 8) {
			// A missing setting reads as 0, so the flag is true only for a stored 1.
			if (1 != Settings.Secure.getInt(resolver, s, 0)) {
				flag = false;
			}
		} else {

			if (1 != Settings.System.getInt(resolver, s, 0)) {
				flag = false;
			}
		}
		return flag;
	}

	private long getLockSettingsLong(String s, long l) {

		long l1;
		ILockSettings service = getLockSettingsService();
		// Without a lock_settings service there is no proxy, and the default stands.
		if (service == null)
			return l;
		try {
			l1 = service.getLong(s, l, resolveCallingUid());
		} catch (RemoteException remoteexception) {
			l1 = l;
		}
		return l1;
	}

	private int resolveCallingUid() {
		int i = 0;
		// The override applies only when the caller runs as uid 1000 (the system uid).
		if (Binder.getCallingUid() == 1000) {
			i = callingUidOverride;
		}
		return i;
	}

	// Looks up the "lock_settings" system service through the hidden ServiceManager
	private ILockSettings getLockSettingsService() {

		Class count;
		Method ser;
		IBinder binder;

		count = null;
		ser = null;
		binder = null;

		try {
			count = Class.forName("android.os.ServiceManager");
		} catch (ClassNotFoundException en) {
			en.printStackTrace();
		}

		// A failed lookup leaves binder null, so there is no proxy and the caller uses its fallback.
		try {
			if (count != null)
				ser = count.getDeclaredMethod("getService", String.class);
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		}

		try {
			if (ser != null)
				binder = (IBinder) ser.invoke(null, "lock_settings");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// A proxy, once built, is cached. Later calls still look up the binder but keep the
		// cached proxy.
		if (lockSettingsService == null) {
			lockSettingsService = ILockSettings.Stub.asInterface(binder);
		}

		return lockSettingsService;
	}

}
