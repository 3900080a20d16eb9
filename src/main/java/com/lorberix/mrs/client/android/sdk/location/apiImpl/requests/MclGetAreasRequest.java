package com.lorberix.mrs.client.android.sdk.location.apiImpl.requests;

import com.lorberix.mrs.client.android.sdk.location.apiImpl.MclLocationManager;

/**
 * Request for the areas of a city. areaId -1 (the default) lists all; otherwise only that area is
 * fetched. Valid when providerId and cityId are set.
 */
public class MclGetAreasRequest {

	private String providerId;
	private long cityId = MclLocationManager.INVALID_REQUEST_ID;
	private long areaId = MclLocationManager.INVALID_REQUEST_ID;

	public MclGetAreasRequest() {
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public long getAreaId() {
		return areaId;
	}

	public void setAreaId(long areaId) {
		this.areaId = areaId;
	}

	public boolean isValid() {
		return providerId != null && providerId.length() > 0
				&& cityId != MclLocationManager.INVALID_REQUEST_ID;
	}
}
