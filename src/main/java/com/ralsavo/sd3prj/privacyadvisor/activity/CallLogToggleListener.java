package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class CallLogToggleListener implements OnItemClickListener {

	CallLogToggleListener(CallLogActivity callLogActivity) {
		owner = callLogActivity;
	}
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		CallLogListViewHolder viewHolder = (CallLogListViewHolder) v
				.getTag();
		viewHolder.checkBox.toggle();
		// selected is indexed by list position and needs an entry for every row; no count is
		// kept here.
		owner.selected[position] = viewHolder.checkBox
				.isChecked();
	}
	CallLogActivity owner;
}
