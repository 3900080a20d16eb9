package com.lorberix.mrs.client.android.sdk.location.apiImpl.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclLocationDetailsWrapper;

import java.util.HashMap;

/**
 * Response to a location details request.
 * The payload is null when the request was invalid or the call failed.
 */
public class MclGetLocationDetailsResponse extends MclBaseResponse {

	private MclLocationDetailsWrapper locationDetailsWrapper;

	public MclGetLocationDetailsResponse(MclLocationDetailsWrapper locationDetailsWrapper, HashMap<String, String> headers, MclError error) {
		super(headers, error);
		this.locationDetailsWrapper = locationDetailsWrapper;
	}

	public MclLocationDetailsWrapper getLocationDetailsWrapper() {
		return locationDetailsWrapper;
	}
}
