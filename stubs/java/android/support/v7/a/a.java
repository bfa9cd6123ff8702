/*
 * Stand-in for appcompat-v7's ActionBar (named a in the app's code), over the platform action bar.
 */
package android.support.v7.a;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class a {

	private final ActionBar bar;

	a(ActionBar bar) {
		this.bar = bar;
	}

	/** setIcon */
	public void a(Drawable icon) {
		bar.setIcon(icon);
	}

	/** setDisplayHomeAsUpEnabled */
	public void a(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	/** setHomeButtonEnabled */
	public void b(boolean enabled) {
		bar.setHomeButtonEnabled(enabled);
	}
}
