/*
 * Caches a phone list row's views; header rows fill only categoryText, and entry rows fill the
 * other four.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class PhoneViewHolder {
    final PhoneListAdapter adapter;
    ImageView icon;
    TextView categoryText;
    TextView nameText;
    TextView numberText;
    CheckBox checkBox;

    PhoneViewHolder(final PhoneListAdapter phoneListAdapter) {
        adapter = phoneListAdapter;
    }
}
