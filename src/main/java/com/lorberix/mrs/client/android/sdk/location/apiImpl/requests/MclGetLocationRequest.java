/*
 * Collects optional location filters in boxed fields, so that null marks an unset filter and is
 * kept apart from a real zero such as cityId 0 or radius 0. The setters store values without
 * checks, and isValid accepts every combination, even a fresh object whose fields are all null.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl.requests;

/**
 * Request for a list of locations. Every field is an optional filter left out of the query when
 * null, so it is always valid.
 */
public class MclGetLocationRequest {

	private String providerId;
	private String countryId;
	private Long cityId;
	private Long areaId;
	private Long locationTypeId;
	/**
	 * Longitude and latitude are separate fields; nothing here requires them to be set together or
	 * to lie in any range.
	 */
	private Double longitude;
	private Double latitude;
	private Integer radius;
	private Boolean imageUrl;
	private Boolean includeDetails;
	/**
	 * brandId is a free-text filter, unlike the numeric ids above it.
	 */
	private String brandId;

	public MclGetLocationRequest() {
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

	/**
	 * Returns the boxed flag, which is null until it is set; unboxing it into a boolean while it
	 * is unset throws NullPointerException.
	 */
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

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public boolean isValid() {
		return true;
	}
}
