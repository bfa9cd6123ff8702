/*
 * Holds the checkbox, icon and name views of one kill-all row. KillAllListAdapter stores it in the
 * row tag, and KillAllItemClickListener reads it back.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class KillAllViewHolder {

	KillAllViewHolder(KillAllListAdapter adapter) {
		this.adapter = adapter;
		checkBox = null;
	}
	final KillAllListAdapter adapter ;
	CheckBox checkBox;
	ImageView iconView;
	TextView nameView;
}
