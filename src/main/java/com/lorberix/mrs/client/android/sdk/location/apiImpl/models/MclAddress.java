/*
 * Holds an address as two strings plus nested area, city and country objects. Each setter stores
 * the reference it is given, so an address shares those objects with whoever set them, and later
 * changes to them show here.
 */
package com.lorberix.mrs.client.android.sdk.location.apiImpl.models;

/**
 * Postal address of a location.
 */
public class MclAddress {

	private String addressLine;
	private String postcode;
	private MclArea area;
	private MclCity city;
	private MclCountry country;

	public String getAddressLine() {
		return addressLine;
	}

	public void setAddressLine(String addressLine) {
		this.addressLine = addressLine;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public MclArea getArea() {
		return area;
	}

	public void setArea(MclArea area) {
		this.area = area;
	}

	public MclCity getCity() {
		return city;
	}

	public void setCity(MclCity city) {
		this.city = city;
	}

	public MclCountry getCountry() {
		return country;
	}

	public void setCountry(MclCountry country) {
		this.country = country;
	}
}
