/*
 * Drives the feedback flow of the app detail screen (paasreportap) against a local CloudScanServer
 * that both server URLs point at. Each test installs a Maps package and runs an app scan from home
 * tab 2. It then opens the Maps detail screen and taps the feedback button. Between steps it waits
 * on the static CloudScanReporter.progressDialog and paasreportap.feedbackDialog. The server
 * tallies votes under the MD5 of the installed APK, so counts can be checked both on screen and on
 * the server.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.RadioButton;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.host.CloudScanServer;
import com.ralsavo.sd3prj.privacyadvisor.util.CloudScanReporter;
import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

import java.io.FileInputStream;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTest {

	private CloudScanServer server;
	private String md5;

	@Before
	public void startServer() throws Exception {
		// Both URLs name the same server, so a test can make either one fail on its own by
		// pointing it at closedUrl().
		server = new CloudScanServer();
		paasreportap.backupServerUrl = server.url();
		paasreportap.testServerUrl = server.url();
		installApp("com.example.maps", "Maps", null, "android.permission.ACCESS_FINE_LOCATION");
		// The server keys its tallies by this MD5 of the installed APK file, which server.count
		// takes as its first argument.
		md5 = PrivacyUtils.md5Stream(new FileInputStream(
				app.getPackageManager().getApplicationInfo("com.example.maps", 0).sourceDir));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The detail screen of Maps, reached through an app scan. */
	private paasreportap openDetail() throws Exception {
		scanApps((paasmain) tab(launchHome(), 2));
		// Drops the activity the scan started from the queue, before the detail screen is opened
		// by package and label.
		shadowOf(app).getNextStartedActivity();
		return openDetail("com.example.maps", "Maps");
	}

	/**
	 * Joins the four feedback views with "|", e.g. "Reliable 0|Problems 0|Lag 0|Power consumption
	 * 0" on a fresh server.
	 */
	private static String shown(paasreportap detail) {
		return detail.reliableView.getText() + "|" + detail.problemsView.getText() + "|" + detail.lagView.getText()
				+ "|" + detail.powerConsumptionView.getText();
	}

	private void vote(paasreportap detail, int buttonId) throws Exception {
		// Lets 1100 ms pass before tapping, as every repeated tap in these tests does. The radio
		// button is only set once the progress of the count request is gone.
		later(1100);
		tap(detail, R.string.my_feedback);
		waitFor(() -> CloudScanReporter.progressDialog == null);
		((RadioButton) ((AlertDialog) paasreportap.feedbackDialog).findViewById(buttonId)).setChecked(true);
		((AlertDialog) paasreportap.feedbackDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> CloudScanReporter.progressDialog == null);
	}

	@Test
	public void feedbackShowsTheServersCountsAndCountsOneVoteADevice() throws Exception {
		paasreportap detail = openDetail();
		tap(detail, R.string.my_feedback);
		waitFor(() -> detail.feedbackCounts != null);
		// The first tap only fetches the counts, and all four start at zero.
		assertEquals("Reliable 0|Problems 0|Lag 0|Power consumption 0", shown(detail));

		((AlertDialog) paasreportap.feedbackDialog).findViewById(R.id.btn_lag).performClick();
		((AlertDialog) paasreportap.feedbackDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> server.count(md5, 2) == 1 && CloudScanReporter.progressDialog == null);
		assertEquals("1", detail.feedbackCounts.get("lag"));

		// The same device voting lag again and then reliable leaves the server's tallies as they
		// were.
		vote(detail, R.id.btn_lag);
		vote(detail, R.id.btn_reliable);
		assertEquals(1, server.count(md5, 2));
		assertEquals(0, server.count(md5, 0));

		later(1100);
		tap(detail, R.string.my_feedback);
		// A later fetch shows the one lag vote that was counted.
		waitFor(() -> shown(detail).startsWith("Reliable 0|Problems 0|Lag 1"));
	}

	@Test
	public void aFailedRequestIsRetriedOnceAgainstTheTestServer() throws Exception {
		String closed = closedUrl();
		// With the backup server closed but the test server answering, the counts still load. With
		// both closed the tap ends in the server error toast, and without an active network in the
		// no network toast.
		paasreportap.backupServerUrl = closed;
		paasreportap detail = openDetail();
		tap(detail, R.string.my_feedback);
		waitFor(() -> detail.feedbackCounts != null);
		assertEquals("Reliable 0|Problems 0|Lag 0|Power consumption 0", shown(detail));

		paasreportap.testServerUrl = closed;
		later(1100);
		tap(detail, R.string.my_feedback);
		waitFor(() -> app.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		later(1100);
		tap(detail, R.string.my_feedback);
		waitFor(() -> app.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cancellingTheProgressStopsTheFeedback() throws Exception {
		paasreportap detail = openDetail();
		tap(detail, R.string.my_feedback);
		// Cancelling while the first request is in flight shows the stop toast and leaves
		// feedbackCounts null.
		CloudScanReporter.progressDialog.cancel();
		waitFor(() -> app.getString(R.string.feedback_stop).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, detail.feedbackCounts);
	}

	private static String closedUrl() throws Exception {
		// Binds a free port and closes the socket at once, so the URL names a local port with no
		// server behind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			return "https://localhost:" + socket.getLocalPort() + "/";
		}
	}
}
