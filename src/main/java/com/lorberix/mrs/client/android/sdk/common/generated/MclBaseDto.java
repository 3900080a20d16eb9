package com.lorberix.mrs.client.android.sdk.common.generated;

import java.util.HashMap;

/**
 * Base of every object sent to or read from the server as JSON.
 */
public abstract class MclBaseDto {
	protected HashMap<String, String> responseHeaders;

	public abstract String toJson() throws MclException;

	public boolean isValid() {
		return true;
	}

	public HashMap<String, String> getResponseHeaders() {
		return responseHeaders;
	}

	public void setResponseHeaders(HashMap<String, String> responseHeaders) {
		this.responseHeaders = responseHeaders;
	}
}
