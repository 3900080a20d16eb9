package com.lorberix.mrs.client.android.sdk.location.apiImpl.models;

/**
 * A typed property of a location, such as an opening time or a phone number.
 */
public class MclProperty {

	private String type;
	private String value;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
