/*
 * Holds the five child views of one call-log row and the adapter that created it.
 * CallLogListAdapter stores one as each row's tag and resets the content of all five views on
 * every bind.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's child views so a recycled row needs no findViewById calls.
 */
class CallLogListViewHolder
{
    final CallLogListAdapter adapter;

    TextView nameView    = null;
    TextView numberView  = null;
    TextView dateView   = null;
    ImageView typeIcon   =  null;
    CheckBox checkBox   =  null;

    CallLogListViewHolder(CallLogListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
