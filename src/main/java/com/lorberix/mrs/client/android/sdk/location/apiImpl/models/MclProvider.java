/*
 * Plain holder for a provider's String id and name; its setters store any value, null included.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl.models;

/**
 * A location provider.
 */
public class MclProvider {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
