package com.lorberix.mrs.client.android.sdk.common.network;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclErrorCodes;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

/**
 * REST request with body. Provide more capabilities to
 * {@link RestRequest} for classes that requires body.
 */
public abstract class RestRequestWithBody extends RestRequest {

	protected MclBaseDto body;

	protected RestRequestWithBody(MclConfiguration configuration,
			String guid, String path,
			HashMap<String, String> pathParameters,
			HashMap<String, String> queryParameters, MclBaseDto body,
			boolean secure) throws MclException {
		super(configuration, guid, path, pathParameters, queryParameters,
				secure);
		// Assigned after super, so body is still null while the base constructor builds the URI.
		this.body = body;
	}

	protected void addContentTypeHeader(HttpUriRequest request) {
		// The charset matches the UTF-8 encoding that writeBody uses for the entity.
		request.addHeader("Content-Type", "application/json;charset=UTF-8");
	}

	/**
	 * A null body writes nothing. A body is set only on POST or PUT requests and is skipped for any
	 * other request type.
	 */
	protected void writeBody(HttpUriRequest request, MclBaseDto body)
			throws MclException {
		// write body
		if (body != null) {
			String entityJSON = body.toJson();
			try {
				if (request instanceof HttpPost) {
					((HttpPost) request).setEntity(new StringEntity(entityJSON, "application/json", "UTF-8"));
				} else if (request instanceof HttpPut) {
					((HttpPut) request).setEntity(new StringEntity(entityJSON, "application/json", "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				throw new MclException(MclErrorCodes.UNKNOWN_ERROR,
						"Unknown error (UnsupportedEncodingException)");
			}
		}

	}

}
