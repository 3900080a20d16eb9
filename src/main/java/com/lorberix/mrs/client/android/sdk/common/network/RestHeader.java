package com.lorberix.mrs.client.android.sdk.common.network;

import org.apache.http.message.BasicHeader;

/**
 * One header of a {@link RestResponse}: a name and its value.
 */
public class RestHeader extends BasicHeader {
	private static final long serialVersionUID = 1L;

	public RestHeader(String name, String value) {
		super(name, value);
	}
}
