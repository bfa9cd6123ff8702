/*
 * Welcome screen without a title bar that pages through fragments: a WelcomePagerAdapter and a
 * WelcomePageChangeListener, both given this activity, are attached to the ViewPager.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.ralsavo.sd3prj.privacyadvisor.R;

public class pawelcome extends android.support.v4.app.FragmentActivity {
	
	// Variables
	int pageCount = 8;
	private WelcomePagerAdapter pagerAdapter;
	private ViewPager pager;
	int currentPage = 0, previousScrollState = 0;
	
	// onCreate first called function
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pawelcome);
		pager = (ViewPager) findViewById(R.id.pager);
		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		pagerAdapter = new WelcomePagerAdapter(this, fm);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new WelcomePageChangeListener(this));
	}
}
