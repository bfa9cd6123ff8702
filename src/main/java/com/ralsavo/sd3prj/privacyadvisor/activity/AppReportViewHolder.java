/*
 * Caches the title and icon views of one report row so AppReportAdapter can rebind a recycled row
 * without searching it again.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.widget.ImageView;
import android.widget.TextView;

class AppReportViewHolder {
    final AppReportAdapter adapter;
    TextView titleView;
    ImageView iconView;

    AppReportViewHolder(final AppReportAdapter appReportAdapter) {
        adapter = appReportAdapter;
    }
}
