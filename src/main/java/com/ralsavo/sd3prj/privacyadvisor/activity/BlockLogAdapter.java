/*
 * Binds the block-log rows loaded by CallBlockerLogActivity to callblocker_log_listview rows.
 * getView inflates a row only when it gets no recycled view. It keeps the row's four child views
 * in a BlockLogViewHolder stored as the view tag. It then rewrites the name, picture, number and
 * time on every call, so a recycled row never keeps another entry's data. The list is kept by
 * reference, so the rows show whatever the list holds when the ListView asks.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Each item is a HashMap with DISPLAY_NAME, PHOTO, PHONE_NUMBER and BLOCK_TIME entries.
 */
public class BlockLogAdapter extends BaseAdapter {

	/**
	 * cont supplies the LayoutInflater. The list is stored as given, and each element must be a
	 * HashMap with string values.
	 */
	public BlockLogAdapter(CallBlockerLogActivity ctx, Context cont,
			List runningProcess) {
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
	/**
	 * The row position doubles as its id, so an id no longer matches the same entry after the list
	 * changes order or size.
	 */
	public final long getItemId(int id) {
		return id;
	}
	public View getView(int position, View convertView, ViewGroup parent) {

		BlockLogViewHolder holder;
        if (convertView == null) 
        {
            // The row is inflated with a null parent, so the root layout parameters in the XML are
            // not resolved against the ListView.
            convertView = inflater.inflate(R.layout.callblocker_log_listview, null);
            holder = new BlockLogViewHolder(this);
    		holder.iconView = ((ImageView) convertView.findViewById(R.id.phone_icon));
    		holder.nameView = ((TextView) convertView.findViewById(R.id.phone_name));
    		holder.numberView = ((TextView) convertView.findViewById(R.id.phone_number));
    		holder.timeView = ((TextView) convertView.findViewById(R.id.phoneblock_time));
            convertView.setTag(holder);
        } else 
        {
            // A recycled view must carry the BlockLogViewHolder tag set in the branch above; any
            // other tag fails the cast.
            holder = (BlockLogViewHolder) convertView.getTag();
        }
		holder.nameView.setText((CharSequence)((HashMap) items.get(position)).get("DISPLAY_NAME"));
		// A null PHOTO shows the default contact picture; otherwise it must be a URI string.
		if(((HashMap) items.get(position)).get("PHOTO") == null)
			holder.iconView.setImageResource(R.drawable.ic_contact_picture);
		else 
		holder.iconView.setImageURI(Uri.parse((String)((HashMap) items.get(position)).get("PHOTO")));
		holder.numberView.setText ((CharSequence)((HashMap) items.get(position)).get("PHONE_NUMBER"));
		// Month/day and 24-hour time, no year, in the device's default time zone.
		SimpleDateFormat df = new SimpleDateFormat("MM/dd HH:mm");
		// BLOCK_TIME must be a string of epoch milliseconds; anything else throws
		// NumberFormatException.
		String time = df.format(new Date(Long.parseLong((String)((HashMap) items.get(position)).get("BLOCK_TIME"))));
		holder.timeView.setText (time);
		return convertView;
	}
	/**
	 * The activity is kept for the adapter's lifetime; getView does not read it.
	 */
	CallBlockerLogActivity owner;
	private LayoutInflater inflater;
	/**
	 * Raw list of HashMap rows; getItem returns the map itself.
	 */
	private List items;
}
