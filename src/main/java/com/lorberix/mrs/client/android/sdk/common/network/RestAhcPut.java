/*
 * Sends a PUT with a DTO body. It follows the same steps as the POST class: an HttpPut on the
 * inherited uri, then the content type header and the written body, then the shared send method.
 */
package com.lorberix.mrs.client.android.sdk.common.network;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.HashMap;

import org.apache.http.client.methods.HttpPut;

/**
 * PUT request sent through Apache HttpClient.
 */
public class RestAhcPut extends RestRequestWithBody {

	public RestAhcPut(MclConfiguration configuration, String requestId,
			String path, HashMap<String, String> pathParameters,
			HashMap<String, String> queryParameters, MclBaseDto body, boolean secure)
			throws MclException {
		super(configuration, requestId, path, pathParameters, queryParameters, body,
				secure);
	}

	@Override
	public RestResponse execute() throws MclException {
		HttpPut request = new HttpPut(this.uri);
		// The order matters: the header and body must already be on the request when it is handed
		// to send, which returns the response.
		addContentTypeHeader(request);
		writeBody(request, this.body);
		return send(request);
	}
}
