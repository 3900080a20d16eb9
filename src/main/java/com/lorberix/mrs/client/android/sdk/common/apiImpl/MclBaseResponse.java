package com.lorberix.mrs.client.android.sdk.common.apiImpl;

import java.util.HashMap;

/**
 * The base class which is to be extended by all other response objects.
 */
public abstract class MclBaseResponse {

	private HashMap<String, String> headers;
	private MclError mclError;

	/**
	 * Returns headers of a HTTP response.
	 * 
	 * @return headers.
	 */
	public HashMap<String, String> getHeaders() {
		// May be null. Every lookup in getResponseHeader then yields null.
		return headers;
	}

	/**
	 * Sets headers of a HTTP response.
	 */
	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}

	/**
	 * Constructor.
	 * 
	 * @param headers
	 *            are the headers of the HTTP response.
	 * @param error
	 *            is the error received by the client object if not
	 *            <code>null</code>.
	 */
	public MclBaseResponse(HashMap<String, String> headers, MclError error) {
		this.headers = headers;
		this.mclError = error;
	}

	/**
	 * Returns the error received by the client object if any.
	 */
	public MclError getMclError() {
		return mclError;
	}

	/**
	 * Enumerates header types that can be returned in a response.
	 */
	public enum MclResponseHeader {
		LOCATION, CONTENT_TIMEZONE, CONTENT_LANGUAGE
	}

	/**
	 * Returns the requested header in the response.
	 * 
	 * @param header
	 *            is the type of the requested header.
	 * @return the requested header object.
	 */
	public String getResponseHeader(MclResponseHeader header) {
		// HashMap lookups are case-sensitive, so a header is found only when the server used
		// exactly this spelling.
		if (headers != null) {
			switch (header) {
			case LOCATION:
				return headers.get("Location");
			case CONTENT_TIMEZONE:
				return headers.get("Content-Timezone");
			case CONTENT_LANGUAGE:
				return headers.get("Content-Language");
			}
		}

		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		int hashCode = 465;
		hashCode = (headers != null ? headers.hashCode() + hashCode : hashCode);
		// The hash combines the headers and the error. A null header map only skips its part.
		hashCode = 31 * hashCode + (mclError != null ? mclError.hashCode() : 0);

		return hashCode;
	}
}
