/*
 * Sends a reporter's parameters to the scan server as a UTF-8 form POST on a background thread and
 * hands the reply to CloudScanReporter.handleResponse on the main thread. onPreExecute shows the
 * shared progress dialog, and a cancel from that dialog ends the task through
 * ReportCancelListener. An empty reply or a JSONException posts what 0 to
 * paasreportap.feedbackHandler, and a cancel posts 272; processResponse and onCancelled both
 * dismiss the dialog and clear the static field.
 */
package com.ralsavo.sd3prj.privacyadvisor.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;

import com.ralsavo.sd3prj.privacyadvisor.activity.paasreportap;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class ReportTask extends AsyncTask {

	final CloudScanReporter reporter;
	private HashMap params = null;

	@Override
	protected Object doInBackground(Object... uri) {
		// The cast holds because runTask passes a String array to execute.
		return sendRequest((String[]) uri);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Not called after a cancel; onCancelled cleans up instead.
		processResponse((String) result);
	}

	public ReportTask(CloudScanReporter aCloudScanReporter, HashMap aPendingParams) {
		reporter = aCloudScanReporter;
		params = aPendingParams;
	}

	@Override
	protected void onPreExecute() {
		CloudScanReporter.progressDialog = new ProgressDialog(reporter.context);
		CloudScanReporter.progressDialog.setMessage(reporter.progressMessage);
		CloudScanReporter.progressDialog.setCancelable(true);
		CloudScanReporter.progressDialog.setOnCancelListener(new ReportCancelListener(this));
		CloudScanReporter.progressDialog.show();
	}

	/**
	 * Returns the UTF-8 body of a 200 reply, and "" for any other status or any exception,
	 * including a parameter value that is not a String.
	 */
	protected String sendRequest(String... uri) {
		String response = "";

		HttpClient aClient = new SslHttpClient(reporter.context);
		HttpPost aPost = new HttpPost(uri[0]);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			Set<String> keySet = params.keySet();
			for (String n : keySet) {
				nameValuePairs.add(new BasicNameValuePair(n, (String) params.get(n)));
			}
			// Form fields follow the HashMap's iteration order, which need not match the order
			// runTask put them in.
			aPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse aResponse = aClient.execute(aPost);
			int statusCode = aResponse.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = aResponse.getEntity();
				byte[] dataBuffer = EntityUtils.toByteArray(entity);
				String ret = new String(dataBuffer, HTTP.UTF_8);
				return ret;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

		return response;
	}

	protected void processResponse(String jSONResponse) {
		// An empty string marks a failed or non-200 request, which is reported as what 0.
		boolean responseInvalid = jSONResponse.equals("");
		if (!responseInvalid) {
			try {
				// A reply that is not JSON is reported as what 0, like an empty one.
				reporter.handleResponse(jSONResponse);
			} catch (JSONException e) {
				e.printStackTrace();
				reporter.resultMessage = new Message();
				reporter.resultMessage.what = 0;
				paasreportap.feedbackHandler.sendMessage(reporter.resultMessage);
			}
		} else {
			reporter.resultMessage = new Message();
			reporter.resultMessage.what = 0;
			paasreportap.feedbackHandler.sendMessage(reporter.resultMessage);
		}

		// The dialog is dismissed only after the result message is posted, whatever the outcome.
		if (CloudScanReporter.progressDialog != null) {
			CloudScanReporter.progressDialog.dismiss();
		}
		CloudScanReporter.progressDialog = null;
	}

	/**
	 * Dismisses the shared dialog and posts what 272, with no map attached.
	 */
	@Override
	protected void onCancelled() {
		if (CloudScanReporter.progressDialog != null) {
			CloudScanReporter.progressDialog.dismiss();
		}
		CloudScanReporter.progressDialog = null;

		reporter.resultMessage = new Message();
		reporter.resultMessage.what = 272;
		paasreportap.feedbackHandler.sendMessage(reporter.resultMessage);
	}
}
