/*
 * Supplies list rows for a list of installed package names, and each row shows the app's icon and
 * label looked up from the package manager when it is bound. Rows are recycled through an
 * AppReportViewHolder stored as the view tag. A package the package manager cannot find sends the
 * owning activity back home.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;

import java.util.List;

public class AppReportAdapter extends BaseAdapter {
    final paasreport activity;
    private LayoutInflater inflater;
    /**
     * Raw list whose elements getView casts to String; its size is the row count.
     */
    private List packageNames;

    public AppReportAdapter(final paasreport activity, final Context context, final List packageNames) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.packageNames = packageNames;
    }

    public final int getCount() {
        return packageNames.size();
    }

    public final Object getItem(final int position) {
        return packageNames.get(position);
    }

    public final long getItemId(final int position) {
        // The row id is the position, so ids change meaning if the list changes.
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        AppReportViewHolder holder;
        // A new row inflates the layout once and keeps its two views in a holder tag, so a
        // recycled row is rebound without searching its views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.paasreport_listview, null);
            holder = new AppReportViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.textView1);
            holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
            convertView.setTag(holder);
        } else {
            holder = (AppReportViewHolder) convertView.getTag();
        }
        final String packageName = (String) packageNames.get(position);
        try {
            holder.iconView.setImageDrawable(activity.getPackageManager().getApplicationIcon(packageName.toString()));
            holder.titleView.setText(activity.packageManager.getApplicationLabel(activity.packageManager.getApplicationInfo(packageName.toString(), PackageManager.GET_META_DATA)));
        } catch (PackageManager.NameNotFoundException e) {
            activity.returnToHome();
            e.printStackTrace();
        }
        return convertView;
    }
}
