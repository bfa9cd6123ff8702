/*
 * Host stand-in: Robolectric's ActivityManager shadow hands out its own list of running tasks,
 * where a device hands each caller a fresh ArrayList read from the binder (pahome.onStop casts to
 * ArrayList). This shadow copies the tasks into an ArrayList as the device does.
 */
package com.ralsavo.sd3prj.privacyadvisor.host;

import android.app.ActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@Implements(ActivityManager.class)
public class ShadowRunningTasks extends ShadowActivityManager {

	@Implementation
	@Override
	protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
		return new ArrayList<>(super.getRunningTasks(maxNum));
	}
}
