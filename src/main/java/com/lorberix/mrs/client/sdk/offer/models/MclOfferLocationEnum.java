/*
 * Stands for one of three offer location values, NONE, ALL or SELECTED, held as shared constants
 * of an ordinary class.
 */
package com.lorberix.mrs.client.sdk.offer.models;

public class MclOfferLocationEnum {

	private String value;

	/**
	 * Null or any unlisted text throws IllegalArgumentException. Each call makes a new object, and
	 * since equals is not overridden, that object never equals the constants.
	 */
	public MclOfferLocationEnum(String value) {

		// Constructor
		if ((!(value instanceof String)) || ((!value.equals("NONE")) && (!value.equals("ALL")) && (!value.equals("SELECTED")))) {
			throw new IllegalArgumentException("Invalid enum value");
		}
		else {
			this.value = value;
		}
	}
	public static final MclOfferLocationEnum NONE = new MclOfferLocationEnum("NONE");
	public static final MclOfferLocationEnum ALL = new MclOfferLocationEnum("ALL");
	public static final MclOfferLocationEnum SELECTED = new MclOfferLocationEnum("SELECTED");
	
	
	/**
	 * Maps text to its shared constant, and returns null for null or any unlisted text instead of
	 * throwing.
	 */
	public static MclOfferLocationEnum getInstance(String value) {
		MclOfferLocationEnum instanceObj = null;
		if ("NONE".equals(value)) {
			instanceObj = NONE;
		}
		else if ("ALL".equals(value)) {
			instanceObj = ALL;
		}
		else if ("SELECTED".equals(value)) {
			instanceObj = SELECTED;
		}
		return instanceObj;
	}
	
	public String getOfferLocationEnum() {
		return value;
	}

}
