package com.lorberix.mrs.client.android.sdk.location.apiImpl.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclLocationType;

import java.util.HashMap;

/**
 * Response to a location-type-by-id request.
 * The payload is null when the request was invalid or the call failed.
 */
public class MclGetLocationTypeByIdResponse extends MclBaseResponse {

	private MclLocationType[] locationTypes;

	public MclGetLocationTypeByIdResponse(MclLocationType[] locationTypes, HashMap<String, String> headers, MclError error) {
		super(headers, error);
		this.locationTypes = locationTypes;
	}

	public MclLocationType[] getLocationTypes() {
		return locationTypes;
	}
}
