/*
 * Plain holder for an area's numeric id and name; its setters store any value without checks.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl.models;

/**
 * An area within a city.
 */
public class MclArea {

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
