/*
 * Sends a DELETE to the inherited uri. The constructor forwards every argument unchanged to
 * RestRequest, and execute builds the HttpDelete and returns the RestResponse that the shared send
 * method yields.
 */
package com.lorberix.mrs.client.android.sdk.common.network;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.HashMap;

import org.apache.http.client.methods.HttpDelete;

/**
 * DELETE request sent through Apache HttpClient.
 */
public class RestAhcDelete extends RestRequest {

	public RestAhcDelete(MclConfiguration configuration, String requestId,
			String path, HashMap<String, String> pathParameters,
			HashMap<String, String> queryParameters, boolean secure)
			throws MclException {
		super(configuration, requestId, path, pathParameters, queryParameters,
				secure);
	}

	@Override
	public RestResponse execute() throws MclException {
		// No header or body is added here, unlike the POST and PUT classes; the request carries
		// only the uri.
		HttpDelete request = new HttpDelete(this.uri);
		return send(request);
	}
}
