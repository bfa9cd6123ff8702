/*
 * Opens the per-app screen for a tapped row. It reads the package name at the clicked position,
 * adds the app's label from the package manager, and starts paasreportap with both values as
 * extras "App_PackageName" and "App_Name".
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class AppReportItemClickListener implements AdapterView.OnItemClickListener {
    final paasreport activity;
    private final List packageNames;

    AppReportItemClickListener(final paasreport paasreport, final List packageNames) {
        this.activity = paasreport;
        this.packageNames = packageNames;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        final Intent intent = new Intent();
        intent.putExtra("App_PackageName", (String) packageNames.get(position));
        try {
            intent.putExtra("App_Name", activity.packageManager.getApplicationLabel(activity.packageManager.getApplicationInfo((String) packageNames.get(position), PackageManager.GET_META_DATA)));
            intent.setClass(activity, paasreportap.class);
            activity.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            activity.returnToHome();
            e.printStackTrace();
        }
    }
}
