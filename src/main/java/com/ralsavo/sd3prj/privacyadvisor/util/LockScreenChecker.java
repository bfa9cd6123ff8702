package com.ralsavo.sd3prj.privacyadvisor.util;

import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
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

		int lockType = getPasswordType();
		// The numeric, complex numeric, alphabetic, alphanumeric and complex qualities count as a
		// PIN or password lock.
		boolean isLockPINorPassword = lockType == DevicePolicyManager.PASSWORD_QUALITY_NUMERIC
				|| lockType == DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX
				|| lockType == DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC
				|| lockType == DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC
				|| lockType == DevicePolicyManager.PASSWORD_QUALITY_COMPLEX;

		boolean isLockPattern = lockType == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING;
		// The pattern quality counts only when the pattern autolock flag is also set.
		isLockPattern = isLockPattern && isPatternAutolockEnabled();

		return isLockPINorPassword || isLockPattern;
	}

	public int getPasswordType() {

		// The pattern quality is the fallback when nothing is stored or the remote call fails.
		int passwordType = DevicePolicyManager.PASSWORD_QUALITY_SOMETHING;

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
				// Above SDK 8 the Settings.Secure type must also still be the pattern quality.
				flag = DevicePolicyManager.PASSWORD_QUALITY_SOMETHING == getSecureLong("lockscreen.password_type",
						DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
			}
		} else {
			flag = isSecureFlagSet("lock_pattern_autolock");
		}
		return flag;
	}

	private long getSecureLong(String key, long defaultValue) {
		return Settings.Secure.getLong(resolver, key, defaultValue);
	}

	private boolean isSecureFlagSet(String key) {
		boolean flag = true;
		if (Build.VERSION.SDK_INT > 8) {
			// A missing setting reads as 0, so the flag is true only for a stored 1.
			if (1 != Settings.Secure.getInt(resolver, key, 0)) {
				flag = false;
			}
		} else {

			if (1 != Settings.System.getInt(resolver, key, 0)) {
				flag = false;
			}
		}
		return flag;
	}

	private long getLockSettingsLong(String key, long defaultValue) {

		long value;
		ILockSettings service = getLockSettingsService();
		// Without a lock_settings service there is no proxy, and the default stands.
		if (service == null)
			return defaultValue;
		try {
			value = service.getLong(key, defaultValue, resolveCallingUid());
		} catch (RemoteException remoteexception) {
			value = defaultValue;
		}
		return value;
	}

	private int resolveCallingUid() {
		int userId = 0;
		// The override applies only when the caller runs as the system uid.
		if (Binder.getCallingUid() == Process.SYSTEM_UID) {
			userId = callingUidOverride;
		}
		return userId;
	}

	// Looks up the "lock_settings" system service through the hidden ServiceManager
	private ILockSettings getLockSettingsService() {

		Class serviceManager;
		Method getService;
		IBinder binder;

		serviceManager = null;
		getService = null;
		binder = null;

		try {
			serviceManager = Class.forName("android.os.ServiceManager");
		} catch (ClassNotFoundException en) {
			en.printStackTrace();
		}

		// A failed lookup leaves binder null, so there is no proxy and the caller uses its fallback.
		try {
			if (serviceManager != null)
				getService = serviceManager.getDeclaredMethod("getService", String.class);
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		}

		try {
			if (getService != null)
				binder = (IBinder) getService.invoke(null, "lock_settings");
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
