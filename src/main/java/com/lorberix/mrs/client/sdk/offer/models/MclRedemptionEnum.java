/*
 * The class acts as an enum over the two strings VOUCHER and COUPON, each with a shared constant.
 * getInstance maps a string to its constant or to null, and getRedemptionEnum returns the string
 * for serialisation.
 */
package com.lorberix.mrs.client.sdk.offer.models;

/**
 * Enumeration which specifies the type of redemption for redeemable items.
 **/
public class MclRedemptionEnum {

	public final static MclRedemptionEnum VOUCHER = new MclRedemptionEnum("VOUCHER");
	public final static MclRedemptionEnum COUPON = new MclRedemptionEnum("COUPON");

	private String value;

	/**
	 * The constructor throws IllegalArgumentException for null or any other string.
	 */
	public MclRedemptionEnum(String value) {
		if (value instanceof String && (value.equals("VOUCHER") || value.equals("COUPON"))) {
			this.value = value;
		} else {
			throw new IllegalArgumentException("Invalid enum value");
		}
	}

	/**
	 * Returns null for null or unknown input instead of throwing.
	 */
	public static MclRedemptionEnum getInstance(String value) {
		return VOUCHER.getRedemptionEnum().equals(value) ? VOUCHER : COUPON.getRedemptionEnum()
				.equals(value) ? COUPON : null;
	}

	public String getRedemptionEnum() {
		return value;
	}
}
