/*
 * BlockLogAdapter.getView fills this once when it inflates a row, then reads it back from the tag
 * each time that row is recycled.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views for a block-log row, kept in the row's view tag.
 */
class BlockLogViewHolder {

	BlockLogViewHolder(BlockLogAdapter adapter) {
		this.adapter = adapter;
	}
	final BlockLogAdapter adapter;
	ImageView iconView;
	TextView nameView;
	TextView numberView;
	TextView timeView;


}
