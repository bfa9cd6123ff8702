/*
 * Adapts a list of per-contact hash maps to list rows, each showing a name, a photo and a check
 * box. Each row is inflated once and its views are cached in a ContactViewHolder kept as the row's
 * tag, so a recycled row only rebinds its data. Check box state is read from and written back to
 * the activity's selected array, indexed by row position, so that array must be at least as long
 * as the item list.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;

import java.util.HashMap;
import java.util.List;

public class ContactsListAdapter extends BaseAdapter
{
    private LayoutInflater  inflater    = null;
    private List            items       = null;
    final ContactsListActivity activity;

    public ContactsListAdapter(ContactsListActivity aca, Context c, List items)
    {
        activity = aca;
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

    public final long getItemId(int position)
    {
        // The position doubles as the id, so ids only stay stable while the list is unchanged.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ContactViewHolder  holder = null;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.phone_listview, null); // ListView的每一行布局

            holder = new ContactViewHolder(this);
            holder.photoView = (ImageView) convertView.findViewById(R.id.phone_icon); // 图片
            holder.nameView = (TextView) convertView.findViewById(R.id.phone_name); // 电话好友名字
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.phone_cb);
            
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set as its tag when it was first
            // inflated.
            holder = (ContactViewHolder) convertView.getTag();
        }
        holder.nameView.setText((CharSequence) ((HashMap) items.get(position))
                .get("DISPLAY_NAME"));

        // A missing PHOTO entry falls back to the default contact picture; otherwise the string is
        // parsed as a URI.
        if (((HashMap) items.get(position)).get("PHOTO") == null) {
            holder.photoView.setImageResource(R.drawable.ic_contact_picture); // 设置头像图片
        } else {
            holder.photoView.setImageURI(Uri.parse((String) ((HashMap) items.get(position)).get("PHOTO")));
        }
        holder.checkBox.setChecked(activity.selected[position]);
        // A recycled row gets a fresh listener bound to its current position, so a click always
        // updates the entry for the contact now shown.
        holder.checkBox.setOnClickListener(new ContactCheckListener(this, position, holder));
        
        return convertView;
    }
}
