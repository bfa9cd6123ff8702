/*
 * Click listener for one contact row's check box: it copies the box's checked state into the
 * activity's selected array at the position the row was bound to.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.view.View;

class ContactCheckListener implements View.OnClickListener
{
    final ContactsListAdapter adapter;
    private final int position;
    private final ContactViewHolder holder;

    ContactCheckListener(ContactsListAdapter adapter, int position, ContactViewHolder holder)
    {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
    
    public void onClick (View v)
    {
        adapter.activity.selected[position] = holder.checkBox.isChecked();
    }
}
