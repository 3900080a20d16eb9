/*
 * Plain holder for a country. Unlike area and city, its id is a String, and iso is kept beside it
 * as a separate field.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl.models;

/**
 * A country offered by a location provider.
 */
public class MclCountry {

	private String id;
	private String iso;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIso() {
		return iso;
	}

	public void setIso(String iso) {
		this.iso = iso;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
