package com.lorberix.mrs.client.android.sdk.location.apiImpl.requests;

/**
 * Request for location providers. An empty providerId lists all providers; otherwise only that
 * provider is fetched. Always valid.
 */
public class MclGetProvidersRequest {

	private String providerId;

	public MclGetProvidersRequest() {
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public boolean isValid() {
		return true;
	}
}
