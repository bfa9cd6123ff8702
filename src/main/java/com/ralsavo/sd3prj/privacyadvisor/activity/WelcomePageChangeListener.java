package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

class WelcomePageChangeListener implements OnPageChangeListener {

	WelcomePageChangeListener(pawelcome welcome) {
		owner = welcome;
	}
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		owner.currentPage = position;
	}
	public void onPageSelected(int position) {
	}
	// Dragging past the last page ends the introduction and opens the home screen.
	public void onPageScrollStateChanged(int state) {
		// On the last page a drag cannot move, so the state goes from dragging straight to idle.
		if (owner.currentPage == owner.pageCount - 1) {
			if ((state == ViewPager.SCROLL_STATE_IDLE)
					&& (owner.previousScrollState == ViewPager.SCROLL_STATE_DRAGGING)) {
				SharedPreferences preferences = owner
						.getSharedPreferences("PrivacyAdvisor", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences
						.edit();
				editor.putBoolean("isFirstIn", false);
				editor.commit();
				Intent intent = new Intent();
				intent.setClass(owner, pahome.class);
				owner.startActivity(intent);
				owner.finish();
			}
		}
		owner.previousScrollState = state;
	}
	pawelcome owner ;
}
