/*
 * Represents an offer proposition kind: AMOUNT_DISCOUNT, PERCENT_DISCOUNT, FREE_GIFT or CASHBACK.
 * It is an ordinary class that keeps one shared constant per value.
 */
package com.lorberix.mrs.client.sdk.offer.models;

public class MclOfferPropositionEnum {

	private String value;

	/**
	 * Rejects null and any other text with IllegalArgumentException. Each call builds a separate
	 * object, and because equals is not overridden, that object matches a constant only when it is
	 * the very same instance.
	 */
	public MclOfferPropositionEnum(String value) {

		// Constructor
		if ((!(value instanceof String))
				|| ((!value.equals("AMOUNT_DISCOUNT")) && (!value.equals("PERCENT_DISCOUNT")) && (!value.equals("FREE_GIFT")) && (!value.equals("CASHBACK")))) {
			throw new IllegalArgumentException("Invalid enum value");
		}
		else {
			this.value = value;
		}
	}
	public static final MclOfferPropositionEnum AMOUNT_DISCOUNT = new MclOfferPropositionEnum("AMOUNT_DISCOUNT");
	public static final MclOfferPropositionEnum PERCENT_DISCOUNT = new MclOfferPropositionEnum("PERCENT_DISCOUNT");
	public static final MclOfferPropositionEnum FREE_GIFT = new MclOfferPropositionEnum("FREE_GIFT");
	public static final MclOfferPropositionEnum CASHBACK = new MclOfferPropositionEnum("CASHBACK");
	
	
	/**
	 * The match is exact and case-sensitive, so "cashback" returns null, and so does null.
	 */
	public static MclOfferPropositionEnum getInstance(String value) {
		MclOfferPropositionEnum instanceObj = null;
		if ("AMOUNT_DISCOUNT".equals(value)) {
			instanceObj = AMOUNT_DISCOUNT;
		}
		else if ("PERCENT_DISCOUNT".equals(value)) {
			instanceObj = PERCENT_DISCOUNT;
		}
		else if ("FREE_GIFT".equals(value)) {
			instanceObj = FREE_GIFT;
		}
		else if ("CASHBACK".equals(value)) {
			instanceObj = CASHBACK;
		}
		return instanceObj;
	}
	
	public String getOfferPropositionEnum() {
		return value;
	}

}
