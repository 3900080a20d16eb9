package com.lorberix.mrs.client.android.sdk.location.apiImpl.requests;

import com.lorberix.mrs.client.android.sdk.location.apiImpl.MclLocationManager;

/**
 * Request for location details. locationId -1 (the default) calls the unfiltered details service;
 * any other id fetches that location. Valid when imageUrl is not null.
 */
public class MclGetLocationDetailsRequest {

	private long locationId = MclLocationManager.INVALID_REQUEST_ID;
	private Boolean imageUrl = Boolean.FALSE;

	public MclGetLocationDetailsRequest() {
	}

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public Boolean isImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(Boolean imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isValid() {
		return imageUrl != null;
	}
}
