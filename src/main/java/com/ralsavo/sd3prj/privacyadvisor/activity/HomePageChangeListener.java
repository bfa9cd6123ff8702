/*
 * Turns page selections on the pahome ViewPager into actions. Pages 1 to 4 fire the click handlers
 * of btnSystemScan, btnAppScan, btnProtection and btnEncryption. Pages 0 and 5 move the pager to 1
 * and 4, and scroll callbacks are ignored.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class HomePageChangeListener implements OnPageChangeListener {

	HomePageChangeListener(pahome home) {
		owner = home;
	}
	public void onPageScrollStateChanged(int state) {
	}
	public void onPageScrolled(int positionOffset, float positionOffsetPixels,
			int pixelsOffset) {
	}
	// The first and last pages only bounce back to their neighbours.
	public void onPageSelected(int position) {
		if (position == 0) {
			// Moving to page 1 selects it, which comes back here and clicks btnSystemScan. In the
			// same way, page 5 ends up clicking btnEncryption.
			owner.viewPager.setCurrentItem(1);
		} else if (position == 1) {
			owner.btnSystemScan.performClick();
		} else if (position == 2) {
			owner.btnAppScan.performClick();
		} else if (position == 3) {
			owner.btnProtection.performClick();
		} else if (position == 4) {
			owner.btnEncryption.performClick();
		} else if (position == 5) {
			owner.viewPager.setCurrentItem(4);
		}
	}
	pahome owner ;
}
