/*
 * On a row tap, toggles that row's checkbox, records the new state in owner.selection by position,
 * and updates owner.selectedCount and the count in the kill button's label.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ralsavo.sd3prj.privacyadvisor.R;

class KillAllItemClickListener implements OnItemClickListener {

	KillAllItemClickListener(passkillall killAll) {
		owner = killAll;
	}
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		KillAllViewHolder holder = (KillAllViewHolder) view
				.getTag();
		holder.checkBox.toggle();
		// selection must be at least as long as the list. KillAllListAdapter reads it back so that
		// recycled rows show the right state.
		owner.selection[position] = holder.checkBox.isChecked();
		// With a count of 2, checking a row gives 3 and the label ends in "(3)", while unchecking
		// one gives 1.
		if (holder.checkBox.isChecked()) {
			owner.selectedCount++;
			owner.killButton.setText(owner.getString(R.string.Kill_process) + " ("
					+ owner.selectedCount + ")");
		} else {
			owner.selectedCount--;
			owner.killButton.setText(owner.getString(R.string.Kill_process) + " ("
					+ owner.selectedCount + ")");
		}
	}
	passkillall owner;
}
