package com.lorberix.mrs.client.android.sdk.location.apiImpl.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclCity;

import java.util.HashMap;

/**
 * Response to a cities request.
 * The payload is null when the request was invalid or the call failed.
 */
public class MclGetCitiesResponse extends MclBaseResponse {

	private MclCity[] cities;

	public MclGetCitiesResponse(MclCity[] cities, HashMap<String, String> headers, MclError error) {
		super(headers, error);
		this.cities = cities;
	}

	public MclCity[] getCities() {
		return cities;
	}
}
