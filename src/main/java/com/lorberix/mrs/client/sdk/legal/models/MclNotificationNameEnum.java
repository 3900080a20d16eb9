/*
 * Stands in for an enum of four notification names, using a class that holds one string. A shared
 * constant covers each allowed value. getInstance maps a string to its constant, and the
 * constructor rejects any other string.
 */
package com.lorberix.mrs.client.sdk.legal.models;

public class MclNotificationNameEnum {

	private String notificationNameValue;

	/**
	 * constants
	 */
	public final static MclNotificationNameEnum TERMS_AND_CONDITIONS = new MclNotificationNameEnum("TERMS_AND_CONDITIONS");
	public final static MclNotificationNameEnum SOFTWARE_LICENSE = new MclNotificationNameEnum("SOFTWARE_LICENSE");
	public final static MclNotificationNameEnum PRIVACY_POLICY = new MclNotificationNameEnum("PRIVACY_POLICY");
	public final static MclNotificationNameEnum SMS_AGREEMENT = new MclNotificationNameEnum("SMS_AGREEMENT");

	public MclNotificationNameEnum(String notificationNameEnum) {
		// Null fails the instanceof test, so null and any unlisted string throw
		// IllegalArgumentException.
		if( (notificationNameEnum instanceof String) && (notificationNameEnum.equals("TERMS_AND_CONDITIONS") || notificationNameEnum.equals("SOFTWARE_LICENSE") || notificationNameEnum.equals("PRIVACY_POLICY") || notificationNameEnum.equals("SMS_AGREEMENT")) ) {
			this.notificationNameValue = notificationNameEnum;
		}else{
			throw new IllegalArgumentException("Invalid enum value");
		}
	}

	/**
	 * Matching is exact and case-sensitive, so "privacy_policy" or null returns null.
	 */
	public static MclNotificationNameEnum getInstance(String selectedValueForEnum){
		if( "TERMS_AND_CONDITIONS".equals(selectedValueForEnum) ){
			return TERMS_AND_CONDITIONS;
		}else if( "SOFTWARE_LICENSE".equals(selectedValueForEnum) ){
			return SOFTWARE_LICENSE;
		}else if( "PRIVACY_POLICY".equals(selectedValueForEnum) ){
			return PRIVACY_POLICY;
		}else if( "SMS_AGREEMENT".equals(selectedValueForEnum) ){
			return SMS_AGREEMENT;
		}
		return null;
	}

	public String getNotificationNameEnum() {
		return notificationNameValue;
	}
}
