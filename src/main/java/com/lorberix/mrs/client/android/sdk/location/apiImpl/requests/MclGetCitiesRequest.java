package com.lorberix.mrs.client.android.sdk.location.apiImpl.requests;

import com.lorberix.mrs.client.android.sdk.location.apiImpl.MclLocationManager;

/**
 * Request for the cities of a country. cityId -1 (the default) lists all; otherwise only that city
 * is fetched. Valid when providerId and countryId are set.
 */
public class MclGetCitiesRequest {

	private String providerId;
	private String countryId;
	private long cityId = MclLocationManager.INVALID_REQUEST_ID;

	public MclGetCitiesRequest() {
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public boolean isValid() {
		return providerId != null && providerId.length() > 0
				&& countryId != null && countryId.length() > 0;
	}
}
