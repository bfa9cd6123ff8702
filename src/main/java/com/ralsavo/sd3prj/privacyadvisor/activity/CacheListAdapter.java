/*
 * Backs the cache-cleaning list with one row per PackageStats entry, showing the app label, the
 * cache size scaled to GB, MB or KB, and the app icon. Rows are recycled through a
 * CacheListViewHolder kept in each row view's tag, so views are looked up only once per row view.
 * Labels come from owner.packageManager, icons from owner.getPackageManager(), and sizes are
 * formatted with owner.numberFormat. The item id is the position itself.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PackageStats;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;

import java.util.List;

public class CacheListAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference, not copied. Every element must be a PackageStats, because
	 * getView casts to it.
	 */
	public CacheListAdapter(passcleancache ctx, Context cont,
			List applicationsInfo) {
		owner = ctx;
		inflater = LayoutInflater.from(cont);
		items = applicationsInfo;
	}
	public final int getCount() {
		return items.size();
	}
	public final Object getItem(int position) {
		return items.get(position);
	}
	public final long getItemId(int id) {
		return id;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		CacheListViewHolder holder;
        // A null convertView means there is no row view to reuse, so one is inflated without a
        // parent and its child views are cached. Otherwise the cached holder is read back from the
        // tag.
        if (convertView == null) 
        {
            convertView = inflater.inflate(R.layout.cleancache_listview, null);
            holder = new CacheListViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.textView1);
            holder.sizeView = (TextView) convertView.findViewById(R.id.textView2);
            holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
            convertView.setTag(holder);
        } else 
        {
            holder = (CacheListViewHolder) convertView.getTag();
        }
        PackageStats stats = (PackageStats) items.get(position);
		try {
			// If the package is not found, the package name is shown.
			holder.nameView.setText(owner.packageManager.getApplicationLabel(
					owner.packageManager.getApplicationInfo(stats.packageName,
							PackageManager.GET_META_DATA)));
		} catch (NameNotFoundException exc) {
			exc.printStackTrace();
			holder.nameView.setText(stats.packageName);
		}
		// 1073741824 is 1024^3. The first two divisions are on longs and truncate, for example
		// 1610612736 / 1024 / 1024 = 1536, and 1536 / 1024.0 = 1.5 GB.
		if (stats.cacheSize > 1073741824L) {
			double gigabytes = stats.cacheSize / 1024L / 1024L / 1024.0;
			String label = owner.getString(R.string.cache_usage) + ": "
					+ owner.numberFormat.format(gigabytes) + " GB";
			holder.sizeView.setText(label);
		} else if (stats.cacheSize > 1048576L) {
			double megabytes = stats.cacheSize / 1024L / 1024.0;
			String label = owner.getString(R.string.cache_usage) + ": "
					+ owner.numberFormat.format(megabytes) + " MB";
			holder.sizeView.setText(label);
		} else {
			// Covers zero and every size up to exactly 1 MiB, so 1048576 bytes shows as 1024 KB.
			double kilobytes = stats.cacheSize / 1024.0;
			String label = owner.getString(R.string.cache_usage) + ": "
					+ owner.numberFormat.format(kilobytes) + " KB";
			holder.sizeView.setText(label);
		}
		try {
			// Uses owner.getPackageManager() rather than owner.packageManager; a missing package
			// shows the default icon.
			holder.iconView.setImageDrawable(owner.getPackageManager()
					.getApplicationIcon(stats.packageName));
		} catch (NameNotFoundException exc) {
			exc.printStackTrace();
			holder.iconView.setImageDrawable(owner.getPackageManager().getDefaultActivityIcon());
		}
		return convertView;

	}
	passcleancache owner;
	private LayoutInflater inflater;
	private List items;
}
