/*
 * Opens paasreport for a tapped category row. It passes the row's label, note and picture id as
 * extras, and the matching scan list as the serializable "list" in a bundle.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class MainItemClickListener implements AdapterView.OnItemClickListener {
    final paasreportmain activity;
    private final String[] labels;
    private final String[] notes;
    private final int[] pictures;

    MainItemClickListener(final paasreportmain paasreportmain, final String[] labels, final String[] notes, final int[] pictures) {
    this.activity = paasreportmain;
    this.labels = labels;
    this.notes = notes;
    this.pictures = pictures;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view,final int position,final long id) {
        final Intent intent = new Intent();
        intent.putExtra("Label", labels[position]);
        intent.putExtra("note", notes[position]);
        intent.putExtra("pic", pictures[position]);
        final Bundle bundle = new Bundle();
        // One position indexes labels, notes, pictures and scanLists alike, so all four must share
        // order and length; the list must also be Serializable or the cast fails.
        bundle.putSerializable("list",(Serializable)activity.scanLists.get(position));
        intent.putExtras(bundle);
        intent.setClass(activity,paasreport.class);
        activity.startActivity(intent);
    }
}
