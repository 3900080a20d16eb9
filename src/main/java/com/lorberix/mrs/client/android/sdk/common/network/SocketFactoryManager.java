package com.lorberix.mrs.client.android.sdk.common.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Provides socket factories for Https connections.
 *
 */
public class SocketFactoryManager {
	private static final String className = SocketFactoryManager.class.getName();
	private static TrustManager trustManager;

	/**
	 * Once a trust manager is set, it applies to every later call and localTrustStore is ignored.
	 * Setting null restores the trust-store path.
	 */
	public static SocketFactory getSocketFactory(KeyStore localTrustStore) {
		if (trustManager != null) {
			return new IssuerTrustedSocketFactory(trustManager);
		} else {
			return getSSLSocketFactory(localTrustStore);
		}

	}

	/**
	 * Returns a Socket Factory for Https
	 * @param localTrustStore trust store holding the certificates, or null for the default factory
	 * @return Https socket factory, or null if it could not be created
	 */
	public static SocketFactory getSSLSocketFactory(KeyStore localTrustStore) {
		SSLSocketFactory factory = null;
		try {
			if (localTrustStore != null) {
				factory = new SSLSocketFactory(localTrustStore);
			} else {
				factory = SSLSocketFactory.getSocketFactory();
			}
			factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		} catch (GeneralSecurityException e) {
			factory = null;
		}
		return factory;
	}

	public static void setTrustManager(TrustManager trustManager) {
		// Static, so the setting is shared by all requests in the process.
		SocketFactoryManager.trustManager = trustManager;
	}
}
