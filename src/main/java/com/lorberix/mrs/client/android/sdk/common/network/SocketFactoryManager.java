package com.lorberix.mrs.client.android.sdk.common.network;

import ap.f_2;

import aq.d_2;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;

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
	public static f_2 getSocketFactory(KeyStore localTrustStore) {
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
	public static f_2 getSSLSocketFactory(KeyStore localTrustStore) {
		d_2 factory = null;
		try {
			if (localTrustStore != null) {
				factory = new d_2(localTrustStore);
			} else {
				factory = d_2.a();
			}
			factory.a(d_2.c);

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
