/*
 * Backs the kill-all list with one row per RunningAppProcessInfo, showing the label and icon found
 * for the process name, plus a checkbox. Rows reuse a KillAllViewHolder kept in the view tag. The
 * checkbox is set from owner.selection, which KillAllItemClickListener writes when a row is
 * tapped.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;

import java.util.List;

public class KillAllListAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference, and every element must be an
	 * ActivityManager.RunningAppProcessInfo, because getView casts to it.
	 */
	public KillAllListAdapter(passkillall ctx, Context cont, List runningProcess) {
		owner = ctx;
		inflater = LayoutInflater.from(cont);
		items = runningProcess;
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
	public View getView(int position, View convertView,
			ViewGroup parent) {
		KillAllViewHolder holder;
		// A null convertView means a new row must be inflated and its views cached. Otherwise the
		// holder stored in the tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.killall_listview,
					null);
			holder = new KillAllViewHolder(this);
			holder.nameView = ((TextView) convertView
					.findViewById(R.id.textView1));
			holder.iconView = ((ImageView) convertView
					.findViewById(R.id.app_icon));
			holder.checkBox = ((CheckBox) convertView
					.findViewById(R.id.cb));
			convertView.setTag(holder);
		} else {
			holder = (KillAllViewHolder) convertView
					.getTag();
		}
		ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) items
				.get(position);
		// The process name is used as the package name for the label lookup.
		try {
			holder.nameView
					.setText(owner.packageManager
							.getApplicationLabel(owner.packageManager
									.getApplicationInfo(
											processInfo.processName,
											PackageManager.GET_META_DATA)));
		} catch (NameNotFoundException exc) {
			// If no package has that name, the raw process name is shown instead.
			holder.nameView
					.setText(processInfo.processName);
		}
		try {
			// On lookup failure the default icon is shown, not one left from a recycled row.
			holder.iconView.setImageDrawable(owner
					.getPackageManager().getApplicationIcon(
							processInfo.processName));
		} catch (NameNotFoundException exc) {
			holder.iconView.setImageDrawable(owner.getPackageManager().getDefaultActivityIcon());
		}
		// The checkbox is set on every bind, because a recycled row would otherwise keep the
		// checked state of its previous position.
		holder.checkBox.setChecked(owner.selection[position]);
		return convertView;
	}
	passkillall owner ;
	private LayoutInflater inflater;
	private List items;
}
