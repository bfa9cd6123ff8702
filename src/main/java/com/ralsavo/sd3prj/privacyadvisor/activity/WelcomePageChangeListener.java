package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager.OnPageChangeListener;

class WelcomePageChangeListener implements OnPageChangeListener {

	WelcomePageChangeListener(pawelcome paramWelcome) {
		owner = paramWelcome;
	}
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		owner.currentPage = position;
	}
	public void onPageSelected(int position) {
	}
	// Dragging past the last page ends the introduction and opens the home screen.
	public void onPageScrollStateChanged(int state) {
		// 7 is taken as the last page index. State 0 is idle and 1 dragging; on the last page a
		// drag cannot move, so it goes from dragging straight to idle.
		if (owner.currentPage == 7) {
			if ((state == 0) && (owner.previousPage == 1)) {
				SharedPreferences localSharedPreferences = owner
						.getSharedPreferences("PrivacyAdvisor", 0);
				SharedPreferences.Editor localEditor = localSharedPreferences
						.edit();
				localEditor.putBoolean("isFirstIn", false);
				localEditor.commit();
				Intent localIntent = new Intent();
				localIntent.setClass(owner, pahome.class);
				owner.startActivity(localIntent);
				owner.finish();
			}
		}
		// previousPage holds the last scroll state, not a page.
		owner.previousPage = state;
	}
	pawelcome owner ;
}
