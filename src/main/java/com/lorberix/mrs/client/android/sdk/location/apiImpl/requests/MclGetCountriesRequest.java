package com.lorberix.mrs.client.android.sdk.location.apiImpl.requests;

/**
 * Request for the countries of a provider. An empty countryId lists all; otherwise only that
 * country is fetched. Valid when providerId is set.
 */
public class MclGetCountriesRequest {

	private String providerId;
	private String countryId;

	public MclGetCountriesRequest() {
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

	public boolean isValid() {
		return providerId != null && providerId.length() > 0;
	}
}
