package com.lorberix.mrs.client.android.sdk.common.network;

import ai.e_2;
import ai.f_2;
import ai.g_2;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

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

	protected void addContentTypeHeader(g_2 request) {
		// The charset matches the UTF-8 encoding that writeBody uses for the entity.
		request.a("Content-Type", "application/json;charset=UTF-8");
	}

	/**
	 * A null body writes nothing. A body is set only on e_2 or f_2 requests and is skipped for any
	 * other request type.
	 */
	protected void writeBody(g_2 request, MclBaseDto body)
			throws MclException {
		// write body
		if (body != null) {
			String entityJSON = body.toJson();
			try {
				if (request instanceof e_2) {
					((e_2) request).a(new at.g_2(entityJSON, "UTF-8"));
				} else if (request instanceof f_2) {
					((f_2) request).a(new at.g_2(entityJSON, "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				throw new MclException(-5000,
						"Unknown error (UnsupportedEncodingException)");
			}
		}

	}

}
