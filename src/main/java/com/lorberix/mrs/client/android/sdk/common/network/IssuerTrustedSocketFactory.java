/*
 * Builds TLS sockets for Apache HttpClient from an SSLContext whose trust decisions come from the
 * given trust manager. Each socket's certificate is checked against the host before it is handed
 * back. Both connectSocket and the layered createSocket end in verify, so a name mismatch fails
 * the connection with an IOException.
 */
package com.lorberix.mrs.client.android.sdk.common.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTPS sockets that trust the certificates the given trust manager accepts (the issuer's), and
 * check that the server's certificate names the host.
 */
@SuppressWarnings("deprecation")
public class IssuerTrustedSocketFactory implements LayeredSocketFactory {
	private final javax.net.ssl.SSLSocketFactory factory;

	public IssuerTrustedSocketFactory(TrustManager trustManager) {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			// No key managers are passed, so no client certificate is offered; a null SecureRandom
			// takes the platform default.
			context.init(null, new TrustManager[] { trustManager }, null);
			this.factory = context.getSocketFactory();
		} catch (GeneralSecurityException e) {
			// A missing TLS provider becomes an unchecked error, since the constructor declares no
			// checked exception.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Socket createSocket() throws IOException {
		return factory.createSocket();
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
			int localPort, HttpParams params) throws IOException {
		Socket socket = sock != null ? sock : createSocket();
		if (localAddress != null || localPort > 0) {
			// Binds only when a local address or a positive port is asked for; a negative port
			// becomes 0, which lets the system pick one.
			socket.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
		}
		socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		verify(socket, host);
		return socket;
	}

	@Override
	public boolean isSecure(Socket sock) {
		return sock instanceof SSLSocket;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		Socket sslSocket = factory.createSocket(socket, host, port, autoClose);
		verify(sslSocket, host);
		return sslSocket;
	}

	private void verify(Socket socket, String host) throws IOException {
		// The cast expects an SSLSocket; the verifier throws an SSLException when the certificate
		// does not name the host.
		SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, (SSLSocket) socket);
	}
}
