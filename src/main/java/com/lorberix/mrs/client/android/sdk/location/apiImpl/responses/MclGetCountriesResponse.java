package com.lorberix.mrs.client.android.sdk.location.apiImpl.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclCountry;

import java.util.HashMap;

/**
 * Response to a countries request.
 * The payload is null when the request was invalid or the call failed.
 */
public class MclGetCountriesResponse extends MclBaseResponse {

	private MclCountry[] countries;

	public MclGetCountriesResponse(MclCountry[] countries, HashMap<String, String> headers, MclError error) {
		super(headers, error);
		this.countries = countries;
	}

	public MclCountry[] getCountries() {
		return countries;
	}
}
