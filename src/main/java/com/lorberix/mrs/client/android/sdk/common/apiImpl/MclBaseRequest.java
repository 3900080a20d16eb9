package com.lorberix.mrs.client.android.sdk.common.apiImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The base class which is to be extended by all other request objects.
 */
public abstract class MclBaseRequest {

	/**
	 * The unique ID of the request. Generated automatically on object creation.
	 */
	protected String requestId;
	
	private Map<String, String> customHeaders;

	/**
	 * Constructor.
	 */
	public MclBaseRequest() {
		// Every new request gets an identifier. Calling generateRequestId again replaces it.
		generateRequestId();
		customHeaders = new HashMap<String, String>();
	}

	/**
	 * Abstract method to check the validness of the request.
	 */
	public abstract boolean isValid();

	/**
	 * Generates the request ID.
	 */
	public void generateRequestId() {
		this.requestId = Long.toString(MclKeyGenerator.generate());
	}

	/**
	 * Returns the request ID.
	 */
	public String getRequestId() {
		return requestId;
	}

	/**
	 * Compares two requests.
	 * 
	 * @param other
	 *            is the request to compare this one with.
	 */
	public boolean equals(MclBaseRequest other) {
		return super.equals(other);
	}

	/**
	 * equals(MclBaseRequest) overloads Object.equals rather than overriding it.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	public Map<String, String> getCustomHeaders()
	{
		// Returns the live map, so changes made by callers affect this request.
		return customHeaders;
	}
	
	public void addHeader(String key, String value)
	{
		// Adding a header with a key that is already present replaces its value.
		customHeaders.put(key, value);
	}
}
