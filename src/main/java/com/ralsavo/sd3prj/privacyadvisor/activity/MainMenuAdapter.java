/*
 * Supplies rows of the main report menu, one per label. Each row shows the label, its note, an
 * icon, a right arrow, and the number of items in the matching entry of counts. Rows are recycled
 * through a MainMenuViewHolder kept as the view tag.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;

import java.util.List;

public class MainMenuAdapter extends BaseAdapter {
    final paasreportmain activity;
    private LayoutInflater inflater;
    private String[] labels;
    private String[] notes;
    private int[] pictures;
    /**
     * A list of lists; only each inner list's size is used.
     */
    private List counts;

    public MainMenuAdapter(final paasreportmain activity, final Context context, final String[] labels, final String[] notes, final int[] pictures, final List counts) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.labels = labels;
        this.notes = notes;
        this.pictures = pictures;
        this.counts = counts;
    }

    public final int getCount() {
        // The row count comes from labels alone, so notes, pictures and counts need at least as
        // many entries.
        return labels.length;
    }

    public final Object getItem(final int position) {
        return labels[position];
    }

    public final long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        MainMenuViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.paasreportmain_listview, null);
            holder = new MainMenuViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.Label);
            holder.noteView = (TextView) convertView.findViewById(R.id.note);
            holder.countView = (TextView) convertView.findViewById(R.id.num);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.listright);
            convertView.setTag(holder);
        } else {
            holder = (MainMenuViewHolder) convertView.getTag();
        }
        holder.titleView.setText(labels[position]);
        holder.noteView.setText(notes[position]);
        // For example, if counts holds lists of sizes 3 and 0, the first two rows show "3" and
        // "0".
        holder.countView.setText(String.valueOf(((List) counts.get(position)).size()));
        holder.iconView.setImageDrawable(activity.getResources().getDrawable(pictures[position]));
        // The arrow is the same for every row but is set again on each bind, recycled rows
        // included.
        holder.arrowView.setImageDrawable(activity.getResources().getDrawable(R.drawable.list_right_160_220));
        return convertView;
    }
}
