/*
 * Caches the icon, name and size views of one cache-list row, so CacheListAdapter skips
 * findViewById for recycled rows.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.widget.ImageView;
import android.widget.TextView;

class CacheListViewHolder {
	final CacheListAdapter adapter;
	ImageView iconView;
	TextView nameView;
	TextView sizeView;
	CacheListViewHolder(CacheListAdapter adapter) {
		this.adapter = adapter;
	}
}
