/*
 * Caches the photo, name and check box views of one inflated contact row, so the adapter can
 * rebind a recycled row without looking them up again.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder
{
    final ContactsListAdapter adapter;

    ImageView photoView =   null;//联系人图片  
    TextView nameView   =   null;//联系人名字
    CheckBox checkBox   =   null;

    ContactViewHolder(ContactsListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
