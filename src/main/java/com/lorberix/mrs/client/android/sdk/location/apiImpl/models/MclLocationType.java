/*
 * Holds a location type's numeric id, name and icon URL string; the URL is kept as text and is
 * never parsed or fetched here.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl.models;

/**
 * A location type (category) with its icon.
 */
public class MclLocationType {

	private int id;
	private String name;
	private String iconUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
