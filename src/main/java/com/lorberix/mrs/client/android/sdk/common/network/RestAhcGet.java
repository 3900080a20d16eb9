/*
 * Sends a GET to the inherited uri. The constructor passes its arguments straight to RestRequest,
 * and execute wraps the uri in an HttpGet and returns whatever the shared send method yields.
 */
package com.lorberix.mrs.client.android.sdk.common.network;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.HashMap;

import org.apache.http.client.methods.HttpGet;

/**
 * GET request sent through Apache HttpClient.
 */
public class RestAhcGet extends RestRequest {

	public RestAhcGet(MclConfiguration configuration, String requestId,
			String path, HashMap<String, String> pathParameters,
			HashMap<String, String> queryParameters, boolean secure)
			throws MclException {
		super(configuration, requestId, path, pathParameters, queryParameters,
				secure);
	}

	@Override
	public RestResponse execute() throws MclException {
		// A new HttpGet is built on each call, with no header or body set beyond what send adds.
		HttpGet request = new HttpGet(this.uri);
		return send(request);
	}
}
