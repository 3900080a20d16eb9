/*
 * Carries the keys that pick an area's location types. cityId and areaId start at the sentinel, so
 * both must be set before isValid passes; brandId is never checked by isValid, so null or empty is
 * accepted.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl.requests;

import com.lorberix.mrs.client.android.sdk.location.apiImpl.MclLocationManager;

/**
 * Request for the location types of an area. brandId is optional. Valid when providerId,
 * countryId, cityId and areaId are set.
 */
public class MclGetLocationTypeRequest {

	private String providerId;
	private String countryId;
	private long cityId = MclLocationManager.INVALID_REQUEST_ID;
	private long areaId = MclLocationManager.INVALID_REQUEST_ID;
	private String brandId;

	public MclGetLocationTypeRequest() {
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

	public long getAreaId() {
		return areaId;
	}

	public void setAreaId(long areaId) {
		this.areaId = areaId;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	/**
	 * Only the sentinel value fails the id checks, and any other long, zero or negative, passes.
	 * The strings must be non-null and non-empty, but whitespace such as " " still counts as set.
	 */
	public boolean isValid() {
		return providerId != null && providerId.length() > 0
				&& countryId != null && countryId.length() > 0
				&& cityId != MclLocationManager.INVALID_REQUEST_ID
				&& areaId != MclLocationManager.INVALID_REQUEST_ID;
	}
}
