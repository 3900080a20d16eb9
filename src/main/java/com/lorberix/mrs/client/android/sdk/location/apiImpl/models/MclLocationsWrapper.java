/*
 * Holds a locations result as two independent arrays plus an imageUrl. Nothing ties the arrays
 * together, so they may differ in length or order, and either may be null when only the other was
 * set.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl.models;

/**
 * Result of a locations query: plain locations, detailed locations, or both.
 */
public class MclLocationsWrapper {

	private String imageUrl;
	private MclLocation[] locations;
	private MclLocationDetails[] locationDetails;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public MclLocation[] getLocations() {
		return locations;
	}

	public void setLocations(MclLocation[] locations) {
		this.locations = locations;
	}

	public MclLocationDetails[] getLocationDetails() {
		return locationDetails;
	}

	public void setLocationDetails(MclLocationDetails[] locationDetails) {
		this.locationDetails = locationDetails;
	}
}
