/*
 * Item-click listener that CallBlockerLogActivity.showBlockLog sets on the block-log ListView. It
 * keeps the activity passed in but reads nothing from it.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class BlockLogItemClickListener implements OnItemClickListener {

	BlockLogItemClickListener(CallBlockerLogActivity logActivity) {
		owner = logActivity;
	}
	/**
	 * Clicks on log rows are consumed with no action.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}
	CallBlockerLogActivity owner ;
}
