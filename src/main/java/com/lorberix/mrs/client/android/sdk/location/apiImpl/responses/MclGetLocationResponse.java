package com.lorberix.mrs.client.android.sdk.location.apiImpl.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclLocationsWrapper;

import java.util.HashMap;

/**
 * Response to a locations request.
 * The payload is null when the request was invalid or the call failed.
 */
public class MclGetLocationResponse extends MclBaseResponse {

	private MclLocationsWrapper locationsWrapper;

	public MclGetLocationResponse(MclLocationsWrapper locationsWrapper, HashMap<String, String> headers, MclError error) {
		super(headers, error);
		this.locationsWrapper = locationsWrapper;
	}

	public MclLocationsWrapper getLocationsWrapper() {
		return locationsWrapper;
	}
}
