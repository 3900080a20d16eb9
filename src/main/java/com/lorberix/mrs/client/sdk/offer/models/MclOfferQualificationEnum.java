/*
 * Models how an offer qualifies a purchase, as one of seven fixed text values from NONE to
 * PURCHASE_ITEM_TYPE, with one public constant per value. getInstance hands out those shared
 * constants. The public constructor only validates the text and wraps it in a new object, which is
 * equal to a constant only by identity because equals is not overridden.
 */
package com.lorberix.mrs.client.sdk.offer.models;

public class MclOfferQualificationEnum {

	private String value;

	/**
	 * Null fails the instanceof test and throws before any equals call is reached. Text outside
	 * the seven names, including the same names in a different case, throws
	 * IllegalArgumentException.
	 */
	public MclOfferQualificationEnum(String value) {

		// Constructor
		if ((!(value instanceof String))
				|| ((!value.equals("NONE")) && (!value.equals("ITEM_ACCUMULATION"))
						&& (!value.equals("SPEND_VISITS_ACCUMULATION")) && (!value.equals("SPEND_AMOUNT_ACCUMULATION")) && (!value.equals("TRANSACTION_AMOUNT")) && (!value.equals("PURCHASE_ITEM_COUNT")) && (!value.equals("PURCHASE_ITEM_TYPE")))) {
			throw new IllegalArgumentException("Invalid enum value");
		}
		else {
			this.value = value;
		}
	}
	/**
	 * These constants are built through the constructor while the class initialises. Each name
	 * must therefore stay in the constructor's accepted list, or loading the class fails.
	 */
	public static final MclOfferQualificationEnum NONE = new MclOfferQualificationEnum("NONE");
	public static final MclOfferQualificationEnum ITEM_ACCUMULATION = new MclOfferQualificationEnum("ITEM_ACCUMULATION");
	public static final MclOfferQualificationEnum SPEND_VISITS_ACCUMULATION = new MclOfferQualificationEnum("SPEND_VISITS_ACCUMULATION");
	public static final MclOfferQualificationEnum SPEND_AMOUNT_ACCUMULATION = new MclOfferQualificationEnum("SPEND_AMOUNT_ACCUMULATION");
	public static final MclOfferQualificationEnum TRANSACTION_AMOUNT = new MclOfferQualificationEnum("TRANSACTION_AMOUNT");
	public static final MclOfferQualificationEnum PURCHASE_ITEM_COUNT = new MclOfferQualificationEnum("PURCHASE_ITEM_COUNT");
	public static final MclOfferQualificationEnum PURCHASE_ITEM_TYPE = new MclOfferQualificationEnum("PURCHASE_ITEM_TYPE");
	
	/**
	 * Returns the matching constant, or null for null or unknown text, so callers must handle a
	 * null result.
	 */
	public static MclOfferQualificationEnum getInstance(String value) {
		MclOfferQualificationEnum instanceObj = null;
		if ("NONE".equals(value)) {
			instanceObj = NONE;
		}
		else if ("ITEM_ACCUMULATION".equals(value)) {
			instanceObj = ITEM_ACCUMULATION;
		}
		else if ("SPEND_VISITS_ACCUMULATION".equals(value)) {
			instanceObj = SPEND_VISITS_ACCUMULATION;
		}
		else if ("SPEND_AMOUNT_ACCUMULATION".equals(value)) {
			instanceObj = SPEND_AMOUNT_ACCUMULATION;
		}
		else if ("TRANSACTION_AMOUNT".equals(value)) {
			instanceObj = TRANSACTION_AMOUNT;
		}
		else if ("PURCHASE_ITEM_COUNT".equals(value)) {
			instanceObj = PURCHASE_ITEM_COUNT;
		}
		else if ("PURCHASE_ITEM_TYPE".equals(value)) {
			instanceObj = PURCHASE_ITEM_TYPE;
		}
		return instanceObj;
	}
	
	public String getOfferQualificationEnum() {
		return value;
	}

}
