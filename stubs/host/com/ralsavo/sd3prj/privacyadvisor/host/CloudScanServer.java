/*
 * Stand-in for the cloud-scan server that paasreportap's feedback posts to: a small HTTPS server on
 * localhost (its key in stubs/cloudscan.p12, its certificate trusted by res/raw/ks) serving
 * cloud_scan/pa/index.php. It keeps, for each APK's md5, the count of each of the four votes
 * (0 reliable, 1 problems, 2 lag, 3 power consumption) and the devices that voted.
 */
package com.ralsavo.sd3prj.privacyadvisor.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CloudScanServer {

	private static final String[] VOTES = { "reliable", "problems", "lag", "power_consumption" };

	private final HttpsServer server;
	private final Map<String, int[]> counts = new HashMap<>();
	private final Map<String, Set<String>> voters = new HashMap<>();

	public CloudScanServer() throws Exception {
		char[] password = "cloudscan".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/cloudscan.p12")) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/cloud_scan/pa/index.php", this::handle);
		server.start();
	}

	/** The base URL that paasreportap's server fields take, ending in a slash. */
	public String url() {
		return "https://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The stored count of one vote for an md5. */
	public synchronized int count(String md5, int feedback) {
		int[] c = counts.get(md5);
		return c == null ? 0 : c[feedback];
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String md5 = form.get("md5");
		String devId = form.get("dev_id");
		int feedback;
		try {
			feedback = Integer.parseInt(form.get("feedback"));
		} catch (NumberFormatException | NullPointerException e) {
			feedback = -2;
		}
		if (md5 == null || md5.isEmpty() || feedback < -1 || feedback > 3) {
			reply(exchange, 400, "");
			return;
		}
		int[] c = counts.computeIfAbsent(md5, k -> new int[VOTES.length]);
		Set<String> devices = voters.computeIfAbsent(md5, k -> new HashSet<>());
		String body;
		if (feedback == -1) {
			body = "{\"confirm\":1,\"statistic\":" + quote(statistic(c)) + "}";
		} else if (!devices.add(String.valueOf(devId))) {
			body = "{\"confirm\":1,\"duplicate\":1,\"success\":0}";
		} else {
			c[feedback]++;
			body = "{\"confirm\":1,\"duplicate\":0,\"success\":1,\"statistic\":" + quote(statistic(c)) + "}";
		}
		reply(exchange, 200, body);
	}

	private static String statistic(int[] c) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < VOTES.length; i++) {
			sb.append(i == 0 ? "" : ",").append('"').append(VOTES[i]).append("\":").append(c[i]);
		}
		return sb.append('}').toString();
	}

	private static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
