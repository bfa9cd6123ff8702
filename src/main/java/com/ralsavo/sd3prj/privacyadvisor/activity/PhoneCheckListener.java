/*
 * Copies a row's checkbox state into the activity's checkedItems at that row's position, so the
 * choice outlives row recycling; each bind builds a new listener with the current position.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.view.View;

class PhoneCheckListener implements View.OnClickListener {
  private final int position;
  private final PhoneViewHolder holder;
  final PhoneListAdapter adapter;

  PhoneCheckListener(final PhoneListAdapter adapter, final int position, final PhoneViewHolder holder) {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public void onClick(final View view) {
    this.adapter.activity.checkedItems[position] = this.holder.checkBox.isChecked();
  }
}
