package com.lorberix.mrs.client.android.sdk.common.network;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.entity.BufferedHttpEntity;

/**
 * The response to a {@link RestRequest}: status, headers and a body held in memory, so that it
 * can be read more than once.
 */
public class RestResponse {
	private HttpResponse response;
	private HttpEntity body;
	private Status status;

	public RestResponse(HttpResponse response) throws IOException {
		this.response = response;
		this.status = new Status(response.getStatusLine().getStatusCode());
		if (response.getEntity() != null) {
			this.body = new BufferedHttpEntity(response.getEntity());
		}
	}

	public StatusLine getStatusLine() {
		return response.getStatusLine();
	}

	public Status getStatus() {
		return status;
	}

	/**
	 * All headers of the response, in the order they were received; never null.
	 */
	public RestHeader[] getHeaders() {
		Header[] all = response.getAllHeaders();
		RestHeader[] headers = new RestHeader[all.length];
		for (int i = 0; i < all.length; i++) {
			headers[i] = new RestHeader(all[i].getName(), all[i].getValue());
		}
		return headers;
	}

	/**
	 * The headers with this name, such as Set-Cookie.
	 */
	public Header[] getHeaders(String name) {
		return response.getHeaders(name);
	}

	public HttpEntity getBody() {
		return body;
	}

	/**
	 * HTTP status of a response.
	 */
	public static class Status {
		private int code;

		public Status(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
