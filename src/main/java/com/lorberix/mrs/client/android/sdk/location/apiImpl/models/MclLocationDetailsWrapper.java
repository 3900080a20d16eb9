/*
 * Pairs one MclLocationDetails with an imageUrl string. Both are set independently, and either may
 * stay null because the setters check nothing.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl.models;

/**
 * Result of a location details query: a single detailed location.
 */
public class MclLocationDetailsWrapper {

	private String imageUrl;
	private MclLocationDetails locationDetail;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public MclLocationDetails getLocationDetail() {
		return locationDetail;
	}

	public void setLocationDetail(MclLocationDetails locationDetail) {
		this.locationDetail = locationDetail;
	}
}
