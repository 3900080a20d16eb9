package com.lorberix.mrs.client.android.sdk.common.network;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Cookie jar shared by every request of the process. Cookies are kept per host, so a session
 * cookie set by one path is sent with requests to every other path of that host.
 */
public class CookieManager {
	private static CookieManager instance;
	private final Map<String, Map<String, String>> jar = new LinkedHashMap<String, Map<String, String>>();

	public static synchronized CookieManager getInstance() {
		if (instance == null) {
			instance = new CookieManager();
		}
		return instance;
	}

	/**
	 * Returns one Cookie header value (name=value) per cookie stored for the host of this URI,
	 * or null when there is none.
	 */
	public synchronized Header[] getCookies(String uri) {
		Map<String, String> cookies = jar.get(host(uri));
		if (cookies == null || cookies.isEmpty()) {
			return null;
		}
		Header[] headers = new Header[cookies.size()];
		int i = 0;
		for (Map.Entry<String, String> cookie : cookies.entrySet()) {
			headers[i++] = new BasicHeader("Cookie", cookie.getKey() + "=" + cookie.getValue());
		}
		return headers;
	}

	/**
	 * Stores the cookies of Set-Cookie headers under the host of this URI. A later cookie
	 * replaces one of the same name; an empty value removes it.
	 */
	public synchronized void setCookies(String uri, Header[] setCookieHeaders) {
		String host = host(uri);
		Map<String, String> cookies = jar.get(host);
		if (cookies == null) {
			cookies = new LinkedHashMap<String, String>();
			jar.put(host, cookies);
		}
		for (Header header : setCookieHeaders) {
			String pair = header.getValue().split(";", 2)[0];
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String name = pair.substring(0, eq).trim();
				String value = pair.substring(eq + 1).trim();
				if (value.length() == 0) {
					cookies.remove(name);
				} else {
					cookies.put(name, value);
				}
			}
		}
	}

	public synchronized void emptyCookieJar() {
		jar.clear();
	}

	private static String host(String uri) {
		String host = URI.create(uri).getHost();
		return host == null ? "" : host.toLowerCase();
	}
}
