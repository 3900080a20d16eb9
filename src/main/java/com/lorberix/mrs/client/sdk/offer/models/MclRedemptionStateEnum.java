/*
 * The class acts as an enum over four fixed state strings, each with a shared constant.
 * getInstance maps a string to its constant or to null, and getRedemptionStateEnum returns the
 * string for serialisation. MclRedeemableItemDetails relies on getInstance so that states read
 * from JSON are the shared constants and compare by identity.
 */
package com.lorberix.mrs.client.sdk.offer.models;

/**
 * Enumeration which specifies the redemption state of the redemption for
 * redeemable items.
 **/
public class MclRedemptionStateEnum {

	public final static MclRedemptionStateEnum READY = new MclRedemptionStateEnum("READY");
	public final static MclRedemptionStateEnum REDEEMED = new MclRedemptionStateEnum("REDEEMED");
	public final static MclRedemptionStateEnum CANCELLED = new MclRedemptionStateEnum("CANCELLED");
	public final static MclRedemptionStateEnum EXPIRED = new MclRedemptionStateEnum("EXPIRED");

	private String value;

	/**
	 * The constructor throws IllegalArgumentException for null or any string outside the four
	 * states.
	 */
	public MclRedemptionStateEnum(String value) {
		if (value instanceof String
				&& (value.equals("READY") || value.equals("REDEEMED")
						|| value.equals("CANCELLED") || value.equals("EXPIRED"))) {
			this.value = value;
		} else {
			throw new IllegalArgumentException("Invalid enum value");
		}
	}

	/**
	 * Each comparison calls equals on the constant's string, so null input falls through every
	 * test and returns null. "EXPIRED" matches only at the last test.
	 */
	public static MclRedemptionStateEnum getInstance(String value) {
		return READY.getRedemptionStateEnum().equals(value) ? READY
				: REDEEMED.getRedemptionStateEnum().equals(value) ? REDEEMED
						: CANCELLED.getRedemptionStateEnum().equals(value) ? CANCELLED
								: EXPIRED.getRedemptionStateEnum().equals(value) ? EXPIRED : null;
	}

	public String getRedemptionStateEnum() {
		return value;
	}
}
