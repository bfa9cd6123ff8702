/*
 * Supplies introduction pages to a fragment pager. FragmentPagerAdapter calls getItem only when it
 * has no fragment for a position.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

/**
 * One WelcomeFragment per position; the page count is owner.pageCount.
 */
class WelcomePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	public WelcomePagerAdapter(pawelcome ctx, android.support.v4.app.FragmentManager fm) {
		super(fm);
		owner = ctx;
	}
	@Override
	public Fragment getItem(int position) {
		return WelcomeFragment.newInstance(position);
	}
	@Override
	public int getCount() {
		// pageCount is read on every call, so the pager sees a change only after
		// notifyDataSetChanged.
		return owner.pageCount;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The base FragmentPagerAdapter detaches the fragment rather than destroying it.
		super.destroyItem(container, position, object);
	}
	pawelcome owner ;
}
