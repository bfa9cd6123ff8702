/*
 * Host stand-in: a Robolectric shadow of LocalActivityManager. On SDK 35 the real one fails inside
 * ActivityThread under Robolectric, so this one builds each tab activity with Robolectric's
 * ActivityController (created, started and resumed, not made visible) and hands back its window,
 * which pahome puts into its pager.
 */
package com.ralsavo.sd3prj.privacyadvisor.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> activityClass =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(activityClass, intent)
				.create().start().postCreate(null).resume().get();
		return activity.getWindow();
	}
}
