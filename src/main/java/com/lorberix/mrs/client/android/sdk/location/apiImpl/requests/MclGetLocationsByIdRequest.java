/*
 * Holds one location id as a String plus boxed optional filters. Both flags start as
 * Boolean.FALSE, so a fresh object fails isValid only because locationId is null. Setting either
 * flag to null makes it invalid again, while the other filters are never checked.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl.requests;

/**
 * Request for one location by id, with the same optional filters as MclGetLocationRequest. Valid
 * when locationId is a non-negative int in decimal digits and both flags are not null.
 */
public class MclGetLocationsByIdRequest {

	/**
	 * Kept as text so that isValid can reject input that is not a plain decimal int.
	 */
	private String locationId;
	private String providerId;
	private String countryId;
	private Long cityId;
	private Long areaId;
	private Long locationTypeId;
	private Double longitude;
	private Double latitude;
	private Integer radius;
	private Boolean imageUrl = Boolean.FALSE;
	private Boolean includeDetails = Boolean.FALSE;

	public MclGetLocationsByIdRequest() {
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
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

	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public Long getAreaId() {
		return areaId;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public Long getLocationTypeId() {
		return locationTypeId;
	}

	public void setLocationTypeId(Long locationTypeId) {
		this.locationTypeId = locationTypeId;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Integer getRadius() {
		return radius;
	}

	public void setRadius(Integer radius) {
		this.radius = radius;
	}

	public Boolean isImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(Boolean imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Boolean isIncludeDetails() {
		return includeDetails;
	}

	public void setIncludeDetails(Boolean includeDetails) {
		this.includeDetails = includeDetails;
	}

	public boolean isValid() {
		return isNonNegativeInt(locationId) && imageUrl != null && includeDetails != null;
	}

	/**
	 * The regex must match the whole string, so empty input, a sign, spaces or a decimal point all
	 * fail before parsing; parseInt then rejects values above Integer.MAX_VALUE. Example: "042"
	 * and "2147483647" pass, but "2147483648" matches the regex and fails in parseInt.
	 */
	private static boolean isNonNegativeInt(String value) {
		if (value == null || !value.matches("[0-9]+")) {
			return false;
		}
		try {
			// The parsed value is discarded; the call only checks that the digits fit in an int.
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
