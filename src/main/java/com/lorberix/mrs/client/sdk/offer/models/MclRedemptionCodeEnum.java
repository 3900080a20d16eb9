/*
 * The class acts as an enum over five fixed code strings. Each string has a shared constant, and
 * getInstance maps a string to that constant or to null. getRedemptionCodeEnum returns the string
 * again, for example when MclRedeemableItemDetails writes JSON.
 */
package com.lorberix.mrs.client.sdk.offer.models;

/**
 * Enumeration which specifies the types of the codes used for redemption
 **/
public class MclRedemptionCodeEnum {

	public final static MclRedemptionCodeEnum NONE = new MclRedemptionCodeEnum("NONE");
	public final static MclRedemptionCodeEnum QR = new MclRedemptionCodeEnum("QR");
	public final static MclRedemptionCodeEnum EAN = new MclRedemptionCodeEnum("EAN");
	public final static MclRedemptionCodeEnum NFC_TAG = new MclRedemptionCodeEnum("NFC_TAG");
	public final static MclRedemptionCodeEnum CUSTOM = new MclRedemptionCodeEnum("CUSTOM");

	private String value;

	/**
	 * The constructor throws IllegalArgumentException for null or any other string. An instance
	 * built here is a separate object from the matching constant.
	 */
	public MclRedemptionCodeEnum(String value) {
		if (value instanceof String && (value.equals("NONE") || value.equals("QR") || value.equals("EAN") || value.equals("NFC_TAG") || value.equals("CUSTOM"))) {
			this.value = value;
		} else {
			throw new IllegalArgumentException("Invalid enum value");
		}
	}

	/**
	 * Calls equals on the constant's string, so null input or an unknown string yields null rather
	 * than an exception.
	 */
	public static MclRedemptionCodeEnum getInstance(String value) {
		return NONE.getRedemptionCodeEnum().equals(value) ? NONE :
 QR.getRedemptionCodeEnum().equals(value) ? QR :
 EAN.getRedemptionCodeEnum().equals(value) ? EAN :
 NFC_TAG.getRedemptionCodeEnum().equals(value) ? NFC_TAG :
 CUSTOM.getRedemptionCodeEnum().equals(value) ? CUSTOM : null;
	}

	public String getRedemptionCodeEnum() {
		return value;
	}
}
