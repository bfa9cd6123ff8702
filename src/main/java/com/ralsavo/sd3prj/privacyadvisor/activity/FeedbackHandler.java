/*
 * Receives results of the feedback lookup on the UI thread and applies them to paasreportap. Code
 * 256 stores the returned map and writes four labelled counts, and code 2304 only stores the map.
 * Code 0 retries the scan once, then on a second failure reports either no network or a server
 * error. Code 272 shows a stop toast. The activity's state is 1 while a retry is pending and 0
 * after any result or the final failure.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralsavo.sd3prj.privacyadvisor.R;

import java.util.HashMap;

class FeedbackHandler extends Handler {
	final paasreportap activity;
	
	FeedbackHandler(final paasreportap paasreportap) {
		this.activity = paasreportap;
	}
	
	@Override
	public void handleMessage(final Message message) {
		switch (message.what) {
		case 256:
			// The map must hold reliable, lag, power_consumption and problems, since each value is
			// turned into text directly; a null object skips the labels but still resets state.
			activity.feedbackCounts = (HashMap) message.obj;
			if (activity.feedbackCounts != null) {
				activity.reliableView.setText(activity.getString(R.string.reliable) + " " + activity.feedbackCounts.get("reliable").toString());
				activity.lagView.setText(activity.getString(R.string.lag) + " " + activity.feedbackCounts.get("lag").toString());
				activity.powerConsumptionView.setText(activity.getString(R.string.power_consuming) + " " + activity.feedbackCounts.get("power_consumption").toString());
				activity.problemsView.setText(activity.getString(R.string.problem) + " " + activity.feedbackCounts.get("problems").toString());
			}
			activity.state = 0;
			break;
		default:
			break;
		case 0:
			// A second failure in a row is reported to the user instead of retried
			if (activity.state == 1) {
				final ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivityManager == null) {
					Toast.makeText(activity, activity.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				} else {
					final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
					// A failover connection counts as no network, the same as a missing or
					// disconnected one.
					if (info == null || !info.isConnected() || info.isFailover()) {
						Toast.makeText(activity, activity.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
					}
				}
				activity.state = 0;
			} else {
				try {
					activity.reporter.scanInstalledApp(activity.packageName, activity.selection, activity, paasreportap.testServerUrl, activity.getString(R.string.loading));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				activity.state = 1;
			}
			break;
		case 2304:
			activity.feedbackCounts = (HashMap) message.obj;
			activity.state = 0;
			break;
		case 272:
			Toast.makeText(activity, activity.getString(R.string.feedback_stop), Toast.LENGTH_SHORT).show();
			break;
		}
		super.handleMessage(message);
	}
}
