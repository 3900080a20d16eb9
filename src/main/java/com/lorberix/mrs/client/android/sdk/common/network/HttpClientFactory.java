package com.lorberix.mrs.client.android.sdk.common.network;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclErrorCodes;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Makes the HTTP clients that send the SDK's requests. HTTPS connections use the socket factory
 * of {@link SocketFactoryManager}, so they trust what it trusts.
 */
public class HttpClientFactory {
	private static HttpClientFactory instance;

	public static synchronized HttpClientFactory getInstance() {
		if (instance == null) {
			instance = new HttpClientFactory();
		}
		return instance;
	}

	/**
	 * A client for one request to the given port, with the timeout for connecting and reading.
	 * It does not follow redirects: a 302 reaches the caller.
	 */
	@SuppressWarnings("deprecation")
	public HttpClient getClientForParameters(int port, int timeoutMillis, KeyStore trustStore,
			MclSSLEnvironment sslEnvironment) throws MclException {
		SocketFactory sslSocketFactory = SocketFactoryManager.getSocketFactory(trustStore);
		if (sslSocketFactory == null) {
			throw new MclException(MclErrorCodes.SSL_EXCEPTION, "SSL error (no socket factory)");
		}
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("https", sslSocketFactory, port));
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), port));

		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
		HttpConnectionParams.setSoTimeout(params, timeoutMillis);
		HttpClientParams.setRedirecting(params, false);
		return new DefaultHttpClient(new SingleClientConnManager(params, registry), params);
	}
}
