/*
 * Stand-in for appcompat-v7's ActionBarActivity (named f in the app's code). appcompat-v7 is served
 * only as an AAR that needs its own generated resources, so this FragmentActivity hands the bar
 * out over the platform action bar.
 */
package android.support.v7.a;

import android.support.v4.app.FragmentActivity;

public class f extends FragmentActivity {

	/** The action bar of this activity (getSupportActionBar). */
	public a f() {
		return new a(getActionBar());
	}
}
