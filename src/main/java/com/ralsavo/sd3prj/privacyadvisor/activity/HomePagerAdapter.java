/*
 * Serves the prebuilt views in owner.pageViews to the ViewPager. instantiateItem adds the view at
 * a position to the container and returns that view as the page key, and destroyItem removes it
 * again. The page count follows the list size, and no state is saved or restored.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class HomePagerAdapter extends PagerAdapter {

	HomePagerAdapter(pahome home) {
		owner = home;
	}
	@Override
	public void startUpdate(View container) {
	}
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) owner.pageViews.get(position));
		// The view itself is returned as the page object, which is why isViewFromObject can
		// compare the two by identity.
		return owner.pageViews.get(position);
	}
	@Override
	public void finishUpdate(View container) {
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) owner.pageViews.get(position));
	}
	@Override
	public int getCount() {
		return owner.pageViews.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
	@Override
	public Parcelable saveState() {
		// Returning null saves no state, which matches the empty restoreState.
		return null;
	}
	pahome owner;
}
