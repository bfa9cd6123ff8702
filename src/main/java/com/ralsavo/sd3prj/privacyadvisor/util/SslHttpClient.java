/*
 * HTTP client whose HTTPS connections are verified against a key store bundled as a raw resource,
 * instead of the system trust store. DefaultHttpClient calls createClientConnectionManager when it
 * first needs a connection manager. The override registers plain HTTP on port 80, and HTTPS on
 * port 443 with the bundled-store socket factory. Both sit behind a SingleClientConnManager, which
 * handles one connection at a time.
 */
package com.ralsavo.sd3prj.privacyadvisor.util;

import android.content.Context;

import com.ralsavo.sd3prj.privacyadvisor.R;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

public class SslHttpClient extends DefaultHttpClient{
	private Context context;
	public SslHttpClient(Context context) {
		super();
		// context is set after super(). This works because the connection manager, the only user
		// of context, is built lazily on first use rather than in the constructor.
		this.context = context;
	}

	@Override
	protected ClientConnectionManager createClientConnectionManager() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", createSslSocketFactory(), 443));
		HttpParams params = getParams();
		ClientConnectionManager mgr = new SingleClientConnManager(params, registry);

		return mgr;
	}

	// Builds a socket factory that trusts the bundled key store
	private SSLSocketFactory createSslSocketFactory() {
		try {
			final KeyStore ks = KeyStore.getInstance("BKS");

			final InputStream in = context.getResources().openRawResource(R.raw.ks);
			try {
				ks.load(in, "KEYSTORE_PASSWORD".toCharArray());
			} finally {
				in.close();
			}

			SSLSocketFactory factory = new SSLSocketFactory(ks);
			factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			return factory;
		} catch (Exception e) {
			// Any failure to open, load or use the key store is rethrown as an AssertionError, so
			// the client cannot be built without that store.
			throw new AssertionError(e);
		}
	}

}
