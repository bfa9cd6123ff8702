/*
 * Feeds JSON replies straight to CloudScanReporter.handleResponse and records the Message it posts
 * to paasreportap.feedbackHandler. Each case checks which what code a reply shape yields and the
 * counts it carries. The handler is replaced before each test with one that stores a copy of every
 * message, since the looper recycles a Message once it has been handled.
 */
package com.ralsavo.sd3prj.privacyadvisor.util;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralsavo.sd3prj.privacyadvisor.activity.paasreportap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CloudScanReporterTest {

	private final List<Message> received = new ArrayList<>();
	private final CloudScanReporter reporter = new CloudScanReporter();

	@Before
	public void recordMessages() {
		paasreportap.feedbackHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(Message.obtain(msg));
			}
		};
	}

	private Message reply(String json) throws Exception {
		received.clear();
		// The reply is delivered through the main looper, so the looper is idled before the first
		// recorded message, or null, is returned.
		reporter.handleResponse(json);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return received.isEmpty() ? null : received.get(0);
	}

	@Test
	public void repliesAreToldApartByTheirNumberOfKeys() throws Exception {
		// The statistic value is itself a JSON string. Its counts arrive in obj as a HashMap of
		// strings.
		Message statistics = reply("{\"confirm\":1,\"statistic\":\"{\\\"reliable\\\":3,\\\"problems\\\":1,"
				+ "\\\"lag\\\":0,\\\"power_consumption\\\":2}\"}");
		assertEquals(256, statistics.what);
		HashMap values = (HashMap) statistics.obj;
		assertEquals("3", values.get("reliable"));
		assertEquals("2", values.get("power_consumption"));

		Message counted = reply("{\"confirm\":1,\"duplicate\":0,\"success\":1,\"statistic\":"
				+ "\"{\\\"reliable\\\":4,\\\"problems\\\":1,\\\"lag\\\":0,\\\"power_consumption\\\":2}\"}");
		assertEquals(2304, counted.what);
		assertEquals("4", ((HashMap) counted.obj).get("reliable"));

		// Three-key replies differ only by duplicate and success.
		assertEquals(1792, reply("{\"confirm\":1,\"duplicate\":1,\"success\":0}").what);
		assertEquals(2048, reply("{\"confirm\":1,\"duplicate\":0,\"success\":0}").what);
		assertEquals(1536, reply("{\"confirm\":0,\"success\":0}").what);
		// A one-key reply with confirm 0 posts the same code as a statistics reply. confirm 1
		// alone, or a five-key reply, posts nothing.
		assertEquals(256, reply("{\"confirm\":0}").what);
		assertEquals(null, reply("{\"confirm\":1}"));
		assertEquals(null, reply("{\"a\":1,\"b\":2,\"c\":3,\"d\":4,\"e\":5}"));
	}
}
