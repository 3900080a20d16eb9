/*
 * Carries the five keys that pick one location type. The numeric ids start at
 * MclLocationManager.INVALID_REQUEST_ID, so a new object is invalid until every id is set, and
 * isValid also rejects a null or empty provider or country string.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl.requests;

import com.lorberix.mrs.client.android.sdk.location.apiImpl.MclLocationManager;

/**
 * Request for one location type by id. Valid when providerId, countryId, cityId, areaId and
 * locationTypeId are set.
 */
public class MclGetLocationTypeByIdRequest {

	private String providerId;
	private String countryId;
	private long cityId = MclLocationManager.INVALID_REQUEST_ID;
	private long areaId = MclLocationManager.INVALID_REQUEST_ID;
	private long locationTypeId = MclLocationManager.INVALID_REQUEST_ID;

	public MclGetLocationTypeByIdRequest() {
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

	public long getLocationTypeId() {
		return locationTypeId;
	}

	public void setLocationTypeId(long locationTypeId) {
		this.locationTypeId = locationTypeId;
	}

	/**
	 * Example: providerId "p", countryId "c", cityId 3 and areaId 5, with locationTypeId left at
	 * its default, gives false; setting locationTypeId to 7 gives true. Any long other than the
	 * sentinel passes, other negative values included.
	 */
	public boolean isValid() {
		return providerId != null && providerId.length() > 0
				&& countryId != null && countryId.length() > 0
				&& cityId != MclLocationManager.INVALID_REQUEST_ID
				&& areaId != MclLocationManager.INVALID_REQUEST_ID
				&& locationTypeId != MclLocationManager.INVALID_REQUEST_ID;
	}
}
