package com.lorberix.mrs.client.android.sdk.common.network;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclErrorCodes;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.core.utils.Utils;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLException;

/**
 * This is the base class for all the outbound REST calls in the SDK.
 *
 */
public abstract class RestRequest {
	public static final int NO_TIMEOUT = 0;
	public static final int DEFAULT_TIMEOUT_MILLIS = 60000;
	protected int port;
	protected String scheme;
	protected URI uri;
	protected String requestId;
	protected String path;
	protected HashMap<String, String> pathParameters;
	protected HashMap<String, String> queryParameters;
	protected HashMap<String, String> headers;
	protected boolean secure;
	protected KeyStore keyStore;
	protected MclConfiguration configuration;
	protected RestResponse response;
	protected HttpClient httpClient;

	public RestRequest(MclConfiguration configuration, String requestId,
			String path, HashMap<String, String> pathParameters,
			HashMap<String, String> queryParameters, boolean secure)
			throws MclException {
		// Defaults assume a secure request. buildUri switches to http and port 80 only when secure
		// is false, so these must be set before it runs.
		this.scheme = "https://";
		this.port = 443;

		this.configuration = configuration;
		this.requestId = requestId;
		this.path = path;
		this.pathParameters = pathParameters;
		this.queryParameters = queryParameters;

		this.headers = new HashMap<String, String>();

		this.secure = secure;

		// Runs last because it reads configuration, path, both parameter maps and secure. It runs
		// inside this constructor, so subclass fields are not yet assigned.
		buildUri();
	}

	/**
	 * Adds headers to the request when it is sent through the network
	 * @param newHeaders All the custom headers that should be added to the request
	 */
	public void addHeaders(Map<String, String> newHeaders) {
		// Entries with the same name replace earlier ones. A null map throws NullPointerException.
		headers.putAll(newHeaders);
	}

	/**
	 * Executes requests by using the information that was built in constructor
	 * @return the response that was received for this REST request.
	 * @throws MclException is thrown in case of connection, invalid or unknown error etc.
	 */
	public abstract RestResponse execute() throws MclException;

	/**
	 * Builds the uri for this request based on the supplied parameters at the constructor (path, parameters etc.)
	 * @throws MclException
	 */
	protected void buildUri() throws MclException {
		if (!this.secure) {
			this.scheme = "http://";
			this.port = 80;
		}

		try {
			this.uri = new URI(this.scheme + configuration.getHostname() + ":"
					+ this.port + replacePathParameters(this.path)
					+ buildQueryString());
		} catch (URISyntaxException e) {
			// Malformed input, such as an unencoded space in the hostname or path, surfaces as
			// code -5000.
			throw new MclException(MclErrorCodes.UNKNOWN_ERROR,
					"Unknown error (URISyntaxException)");
		}

	}

	/**
	 * Adds existing cookies for the corresponding URL to the request
	 * @param request HTTP request
	 */
	protected void addCookies(HttpUriRequest request) {
		CookieManager cookieManager = CookieManager.getInstance();
		// One Cookie header is added per stored cookie. A null array means none are sent.
		Header[] cookies = cookieManager.getCookies(request.getURI().toASCIIString());

		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				request.addHeader("Cookie", cookies[i].getValue());
			}
		}
	}

	/**
	 * Saves cookies from the response
	 */
	protected void saveCookies() {
		CookieManager cookieManager = CookieManager.getInstance();
		// Needs response to be non-null. Cookies are stored under the full request URI, query
		// included.
		Header[] cookies = response.getHeaders("Set-Cookie");

		if (cookies != null && cookies.length > 0) {
			cookieManager.setCookies(this.uri.toASCIIString(), cookies);
		}
	}

	/**
	 * Adds unique request id to the HTTP request headers
	 * @param request HTTP request
	 */
	protected void addRequestId(HttpUriRequest request) {
		// The concatenation turns a null id, as passed by the first factory method, into the text
		// null.
		request.addHeader("X-Request-Id", "" + this.requestId);
	}

	/**
	 * Adds <i>Accept</i> header to the HTTP request headers
	 * @param request HTTP request
	 */
	protected void addAcceptHeader(HttpUriRequest request) {
		request.addHeader("Accept", "application/json");
	}

	/**
	 * Adds <i>Accept-Language</i> header to the HTTP request headers
	 * @param request HTTP request
	 */
	protected void addAcceptLanguageHeader(HttpUriRequest request) {
		request.addHeader("Accept-Language", configuration.getLocale());
	}

	/**
	 * Adds <i>User-Agent</i> header to the HTTP request headers
	 * @param request HTTP request
	 */
	protected void addUserAgentHeader(HttpUriRequest request) {
		request.addHeader("User-Agent", buildUserAgent());
	}

	/**
	 * Adds arbitrary custom headers to the HTTP request headers
	 * that are received through <i>headers</i> member variable.
	 * @param request HTTP request
	 */
	protected void addCustomHeaders(HttpUriRequest request) {
		for (String key : this.headers.keySet()) {
			String value = this.headers.get(key);
			request.addHeader(key, value);
		}
	}

	/**
	 * Generates and returns a string that represents the current <i>user-agent</i>
	 * @return A string that represents the current <i>user-agent</i>
	 */
	protected String buildUserAgent() {
		// Example: package app, version 1.2, model M1, locale en, OS type OS and OS version 4.4
		// give app/1.2(M1;en)OS/4.4.
		StringBuffer buf = new StringBuffer();
		buf.append(configuration.getApplicationPackageName());
		buf.append("/");
		buf.append(configuration.getApplicationVersion());
		buf.append("(");
		buf.append(configuration.getHardwareModel());
		buf.append(";");
		buf.append(configuration.getLocale());
		buf.append(")");
		buf.append(configuration.getOsType());
		buf.append("/");
		buf.append(configuration.getOsVersion());
		return buf.toString();
	}

	/**
	 * Adds <i>Accept-Encoding</i> header to the HTTP request headers
	 * @param request HTTP request
	 */
	protected void addAcceptEncodingHeader(HttpUriRequest request) {
		request.addHeader("Accept-Encoding", "gzip");
	}

	/**
	 * Initiates the HTTP client to be used to send actual requests
	 * @throws MclException If any problems occurred while initiating the client
	 */
	protected void initHttpClient() throws MclException {
		// Launch our HttpClient
		this.httpClient = HttpClientFactory.getInstance().getClientForParameters(this.port, DEFAULT_TIMEOUT_MILLIS, keyStore, configuration.getSslCertificateType());
	}

	/**
	 * Adds the common headers and cookies, sends the request and keeps the response with its
	 * cookies. Redirects are not followed.
	 * @param request HTTP request
	 * @return the response, its body held in memory
	 * @throws MclException on a connection, timeout or SSL failure
	 */
	protected RestResponse send(HttpUriRequest request) throws MclException {
		addRequestId(request);
		addAcceptHeader(request);
		addAcceptLanguageHeader(request);
		addUserAgentHeader(request);
		addAcceptEncodingHeader(request);
		addCustomHeaders(request);
		addCookies(request);
		initHttpClient();
		try {
			this.response = new RestResponse(httpClient.execute(request));
		} catch (SSLException e) {
			throw new MclException(MclErrorCodes.SSL_EXCEPTION, "SSL error (" + e.getMessage() + ")");
		} catch (ConnectTimeoutException e) {
			throw new MclException(MclErrorCodes.HTTP_CONNECTION_TIMEOUT, "Connection timeout");
		} catch (SocketTimeoutException e) {
			throw new MclException(MclErrorCodes.HTTP_CONNECTION_TIMEOUT, "Connection timeout");
		} catch (IOException e) {
			throw new MclException(MclErrorCodes.HTTP_CONNECTION_ERROR, "Connection error (" + e.getMessage() + ")");
		}
		saveCookies();
		return this.response;
	}

	/**
	 * Each {key} placeholder is replaced by its URL-encoded value. Keys with a null value leave
	 * their placeholder in place.
	 */
	private String replacePathParameters(String path) throws MclException {
		StringBuffer sb = new StringBuffer();
		if (pathParameters != null) {
			for (Iterator<String> i = pathParameters.keySet().iterator(); i
					.hasNext();) {
				String key = i.next();
				if (pathParameters.get(key) != null) {
					sb.delete(0, sb.length());
					sb.append("{").append(key).append("}");
					path = path.replace(sb.toString(), Utils.encodeURL(pathParameters.get(key)).replace(".", "%252E"));
				}
			}
		}

		return path;
	}

	/**
	 * A null map gives an empty string. A non-null map always starts with ?, even if no value is
	 * added. Keys are sent as given and values are UTF-8 form-encoded, so a space becomes +.
	 */
	private String buildQueryString() {
		StringBuffer query = new StringBuffer();
		if (queryParameters != null) {
			query.append("?");
			for (Iterator<String> i = queryParameters.keySet().iterator(); i.hasNext();) {
				String key = i.next();

				// Parameters with a null value are left out
				if (queryParameters.get(key) != null) {
					query.append(key);
					query.append("=");

					try {
						query.append(URLEncoder.encode(queryParameters.get(key), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
					}

					if (i.hasNext()) {
						query.append("&");
					}
				}
			}
		}
		return query.toString();
	}
}
