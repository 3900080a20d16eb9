/*
 * Plain holder for a city's numeric id and name; its setters store any value without checks.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl.models;

/**
 * A city within a country.
 */
public class MclCity {

	private int id;
	private String name;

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
}
