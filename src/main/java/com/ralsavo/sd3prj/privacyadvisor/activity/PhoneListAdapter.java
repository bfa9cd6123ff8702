/*
 * Feeds a blacklist phone list built from maps, where each item is a category header, an entry
 * with a number, or an entry without one. getItemViewType sorts items by their CATEGORY and
 * PHONE_NUMBER keys, and getView binds the header layout or the entry layout to match. Checkbox
 * state lives in the activity's checkedItems, indexed by position.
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

public class PhoneListAdapter extends BaseAdapter {
    final SetBlackListActivity activity;
    private LayoutInflater inflater;
    /**
     * Each element is a HashMap with keys CATEGORY, PHONE_NUMBER, DISPLAY_NAME and PHOTO, holding
     * CharSequence text and a String PHOTO.
     */
    private List items;

    public PhoneListAdapter(SetBlackListActivity activity,
                            Context context, List items) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Only items with neither CATEGORY nor PHONE_NUMBER defer to the default; headers and entries
     * with a number report disabled.
     */
    public boolean isEnabled(int position) {
        return (((HashMap) this.items.get(position)).get("CATEGORY") == null)
                && (((HashMap) this.items.get(position))
                .get("PHONE_NUMBER") == null)
                ? super.isEnabled(position) : false;
    }

    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        PhoneViewHolder holder;
        // Three view types keep header views and entry views in separate recycle pools, so a
        // recycled view's holder has the views this branch uses.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.phone_category_listview, null);
                holder = new PhoneViewHolder(PhoneListAdapter.this);
                holder.categoryText = ((TextView) convertView
                        .findViewById(R.id.phone_category));
                convertView.setTag(holder);
            } else {
                holder = (PhoneViewHolder) convertView
                        .getTag();
            }
            holder.categoryText
                    .setText((CharSequence) ((HashMap) this.items.get(position)).get(
                            "CATEGORY"));
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.phone_listview, null);
                holder = new PhoneViewHolder(PhoneListAdapter.this);
                holder.icon = ((ImageView) convertView
                        .findViewById(R.id.phone_icon));
                holder.nameText = ((TextView) convertView
                        .findViewById(R.id.phone_name));
                holder.numberText = ((TextView) convertView
                        .findViewById(R.id.phone_number));
                holder.checkBox = ((CheckBox) convertView
                        .findViewById(R.id.phone_cb));
                convertView.setTag(holder);
            } else {
                holder = (PhoneViewHolder) convertView
                        .getTag();
            }
            // Types 1 and 2 share one layout; the number line is shown with VISIBLE (0) for type 1
            // and removed with GONE (8) for type 2.
            if (getItemViewType(position) == 1) {
                holder.numberText.setVisibility(0);
                holder.numberText
                        .setText((CharSequence) ((HashMap) this.items.get(position))
                                .get("PHONE_NUMBER"));
            } else {
                holder.numberText.setVisibility(8);
            }
            holder.nameText
                    .setText((CharSequence) ((HashMap) this.items.get(position))
                            .get("DISPLAY_NAME"));
            // With no PHOTO the default contact picture is used; otherwise the value is parsed as
            // a URI.
            if (((HashMap) this.items.get(position)).get("PHOTO") == null) {
                holder.icon.setImageResource(R.drawable.ic_contact_picture);
            } else {
                holder.icon.setImageURI(Uri
                        .parse((String) ((HashMap) this.items.get(position)).get("PHOTO")));
            }

            // checkedItems needs an entry for every position, and a new listener per bind makes a
            // recycled checkbox write to its new position.
            holder.checkBox.setChecked(activity.checkedItems[position]);
            holder.checkBox.setOnClickListener(new PhoneCheckListener(this,
                    position, holder));
        }
        return convertView;
    }

    public int getViewTypeCount() {
        // Must match the values getItemViewType returns, 0 to 2.
        return 3;
    }

    // 0: category header, 1: entry with a number, 2: entry without a number
    public int getItemViewType(int position) {
        // CATEGORY is tested first, so an item with both keys is a header.
        if (((HashMap) this.items.get(position)).get("CATEGORY") != null)
            return 0;
        return ((HashMap) this.items.get(position))
                .get("PHONE_NUMBER") == null ? 2 : 1;
    }

}
