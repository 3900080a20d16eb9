/*
 * Holds the detail record of one location. It is keyed by locationId rather than by id as in
 * MclLocation, and it carries a nested address and an array of properties.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl.models;

/**
 * Full details of one location.
 */
public class MclLocationDetails {

	private int locationId;
	private String name;
	private String description;
	private MclAddress address;
	private MclProperty[] properties;

	public int getLocationId() {
		return locationId;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public MclAddress getAddress() {
		return address;
	}

	public void setAddress(MclAddress address) {
		this.address = address;
	}

	public MclProperty[] getProperties() {
		return properties;
	}

	/**
	 * The array is stored as given, not copied, so later changes the caller makes to it are seen
	 * through getProperties; null is accepted too.
	 */
	public void setProperties(MclProperty[] properties) {
		this.properties = properties;
	}
}
