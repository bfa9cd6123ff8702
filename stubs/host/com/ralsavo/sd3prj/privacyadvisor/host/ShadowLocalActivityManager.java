/*
 * Host stand-in: a Robolectric shadow of LocalActivityManager. On SDK 35 the real one fails inside
 * ActivityThread under Robolectric, so this one builds each tab activity with Robolectric's
 * ActivityController (created, started and resumed, not made visible) and hands back its window,
 * which pahome puts into its pager. Pause, resume and destroy move every tab it started.
 */
package com.ralsavo.sd3prj.privacyadvisor.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	private final List<ActivityController<? extends Activity>> tabs = new ArrayList<>();
	private boolean paused;

	/**
	 * Saved state is ignored here, whereas LocalActivityManager restores the tabs' saved states
	 * from it.
	 */
	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	/**
	 * The id is ignored and a new activity is always built, whereas LocalActivityManager reuses
	 * the one already started under the same id.
	 */
	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> activityClass =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> tab = Robolectric.buildActivity(activityClass, intent)
				.create().start().postCreate(null).resume();
		tabs.add(tab);
		return tab.get().getWindow();
	}

	@Implementation
	protected void dispatchResume() {
		if (paused) {
			tabs.forEach(ActivityController::resume);
		}
		paused = false;
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (!paused) {
			tabs.forEach(ActivityController::pause);
		}
		paused = true;
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		dispatchPause(finishing);
		tabs.forEach(tab -> tab.stop().destroy());
		tabs.clear();
	}
}
