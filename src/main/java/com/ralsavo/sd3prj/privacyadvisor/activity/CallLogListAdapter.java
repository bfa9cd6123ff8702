/*
 * Feeds the call-log rows built by CallLogActivity into calllog_listview rows. getView fills each
 * row from the map at its position. It sets the name and number as text, DATE as month/day and
 * 24-hour time, a system call-type icon chosen by TYPE, and the check box from the activity's
 * selected array. The list is kept by reference and selected is read on every bind, so a change to
 * either shows once the ListView redraws that row.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter over HashMap rows keyed "NAME", "NUMBER", "DATE" and "TYPE". Checkbox state comes from
 * activity.selected by position, so that array must be at least as long as the list.
 */
public class CallLogListAdapter extends BaseAdapter
{
    private LayoutInflater  inflater    = null;
    private List            items       = null;
    /**
     * Used both for the icon drawables and for the selected flags.
     */
    final CallLogActivity activity;

    public CallLogListAdapter(CallLogActivity activity, Context c, List items)
    {
        this.activity = activity;
        inflater = LayoutInflater.from(c);
        this.items = items;
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int position)
    {
        return items.get(position);
    }

    /**
     * The position is the id, so ids shift whenever the list changes.
     */
    public final long getItemId(int position)
    {
        return position;
    }

    /**
     * Rows are recycled. A row is inflated and its holder stored as the tag only when convertView
     * is null; otherwise the stored holder is reused, so every field below must be set on each
     * bind.
     */
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        CallLogListViewHolder  holder = null;

        if (convertView == null) 
        {
            // Inflated without a parent, so the row root's layout parameters are not resolved
            // against the ListView.
            convertView = inflater.inflate(R.layout.calllog_listview, null);

            holder = new CallLogListViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.calltype);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);

            convertView.setTag(holder);
        } else {
            // The cast assumes every convertView came from this adapter and carries a
            // CallLogListViewHolder tag.
            holder = (CallLogListViewHolder) convertView.getTag();
        }

        holder.nameView.setText((CharSequence) ((HashMap) items.get(position)).get("NAME"));// 名字
        holder.numberView.setText((CharSequence) ((HashMap) items.get(position)).get("NUMBER")); // 号码
        // A new formatter is built for each row, using the default locale and time zone.
        SimpleDateFormat sd = new SimpleDateFormat("MM/dd HH:mm"); // 时间格式
        // "DATE" holds epoch milliseconds as a string; a null or non-numeric value throws here.
        Date date = new Date(Long.parseLong((String) ((HashMap) items.get(position)).get("DATE")));
        holder.dateView.setText(sd.format(date));

        // "1" shows the incoming icon and "2" the outgoing one; every other value gets the missed
        // icon. A null TYPE throws.
        if (((String) ((HashMap) items.get(position)).get("TYPE")).equals("1")) { // 来电
            // TYPE arrives from the cursor as text, so it is compared with equals rather than as a
            // number.
            holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(android.R.drawable.sym_call_incoming));
        } else if (((String) ((HashMap) items.get(position)).get("TYPE")).equals("2")) { // 己拨
            holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(android.R.drawable.sym_call_outgoing));
        } else {
            holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(android.R.drawable.sym_call_missed));// 未接
        }
        // Set on every bind because a recycled row still shows the previous row's check state.
        holder.checkBox.setChecked(activity.selected[position]);
        return convertView;
    }
}
