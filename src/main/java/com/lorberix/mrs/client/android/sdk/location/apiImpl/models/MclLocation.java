/*
 * Holds one list entry: a numeric id, name, coordinates and type, all set through plain setters
 * with no checks.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl.models;

/**
 * A location in a list result; type is the server's type string.
 */
public class MclLocation {

	private int id;
	private String name;
	/**
	 * Coordinates stay one unparsed string; nothing here splits it into latitude and longitude.
	 */
	private String coordinates;
	private String type;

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

	public String getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
