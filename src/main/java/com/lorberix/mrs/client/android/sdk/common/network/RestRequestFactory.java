/*
 * Maps one of the four HTTP_* codes to a concrete request object built from the shared arguments,
 * without sending anything; callers still call execute on the result. Each request constructor
 * runs RestRequest's URI building, so a bad hostname or path surfaces here as an MclException. The
 * two overloads differ only in whether a request id is passed through.
 */
package com.lorberix.mrs.client.android.sdk.common.network;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.HashMap;

/**
 * Creates {@link RestRequest} objects representing the
 * <code>GET, PUT, POST or DELETE requests</code>
 */

public final class RestRequestFactory {
	/**
	 * Request-type codes accepted by both overloads; GET and DELETE requests ignore the body
	 * argument.
	 */
	public static final int HTTP_GET = 1;
	public static final int HTTP_PUT = 2;
	public static final int HTTP_POST = 3;
	public static final int HTTP_DELETE = 4;
	public static RestRequest createRestRequest(int requestType,
			MclConfiguration configuration, String path,
			HashMap<String, String> pathParams,
			HashMap<String, String> queryParams, MclBaseDto body, boolean secure)
			throws MclException {
		// Stays null when requestType matches none of the four codes, so an unknown code yields
		// null rather than an exception.
		RestRequest request = null;

		// Requests created here carry no request id
		switch (requestType) {
		case HTTP_GET:
			request = new RestAhcGet(configuration, null, path, pathParams,
					queryParams, secure);
			break;
		case HTTP_PUT:
			request = new RestAhcPut(configuration, null, path,
					pathParams, queryParams, body, secure);
			break;
		case HTTP_POST:
			request = new RestAhcPost(configuration, null, path,
					pathParams, queryParams, body, secure);
			break;
		case HTTP_DELETE:
			request = new RestAhcDelete(configuration, null, path,
					pathParams, queryParams, secure);
			break;
		default:
			break;
		}

		return request;
	}

	/**
	 * Same mapping as above but forwards requestId, which RestRequest sends as the X-Request-Id
	 * header; security picks https on port 443 when true and http on port 80 when false.
	 */
	public static RestRequest createRestRequest(int requestType,
			MclConfiguration configuration, String requestId, String path,
			HashMap<String, String> pathParams,
			HashMap<String, String> queryParams, MclBaseDto body, boolean security)
			throws MclException {
		RestRequest request = null;

		switch (requestType) {
		case HTTP_GET:
			if (pathParams != null) {
				for (int i = 0; i < pathParams.size(); i++) {
				}
			}
			if (queryParams != null) {
				for (String key : queryParams.keySet()) {
					String value = queryParams.get(key);
				}

			}
			request = new RestAhcGet(configuration, requestId, path, pathParams,
					queryParams, security);
			break;
		case HTTP_DELETE:
			request = new RestAhcDelete(configuration, requestId, path,
					pathParams, queryParams, security);
			break;
		case HTTP_POST:
			request = new RestAhcPost(configuration, requestId, path,
					pathParams, queryParams, body, security);
			break;
		case HTTP_PUT:
			request = new RestAhcPut(configuration, requestId, path,
					pathParams, queryParams, body, security);
		default:
			break;
		}

		return request;
	}
}
