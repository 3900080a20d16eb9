package com.lorberix.mrs.client.sdk.security.models;

/**
 * This is the class to hold authentication enumeration values.
 * Every object can use one of these constants according to 
 * their needs.
 * 
 */
public class MclAuthenticationEnum {
	
	/**
	 * Shared constants. equals is not overridden, so comparisons only work against these
	 * instances, obtained through getInstance, not against new ones.
	 */
	public static final MclAuthenticationEnum passcode = new MclAuthenticationEnum("passcode");
	public static final MclAuthenticationEnum userid = new MclAuthenticationEnum("userid");
	public static final MclAuthenticationEnum guid = new MclAuthenticationEnum("guid");
	
	/**
	 * This field is an implementation of the authentication enum.
	 */
	private String authenticationEnum;
	
	/**
	 * This method sets the enumeration constant type.
	 * 
	 * @param authenticationEnum
	 *            type {@link String}
	 */
	public MclAuthenticationEnum(String authenticationEnum){
        // Only the three exact, case-sensitive names are accepted. null or any other value throws
        // IllegalArgumentException.
        if (authenticationEnum instanceof String && (
                authenticationEnum.equals("passcode") ||
                authenticationEnum.equals("userid") ||
                authenticationEnum.equals("guid")
                )) {
            this.authenticationEnum = authenticationEnum;
        } else {  
        	throw new IllegalArgumentException ("Invalid enum value");
        }
	}

    /**
     * This method returns the specific instance of MclAuthenticationEnum.
     * 
     * @param authenticationEnum value of type {@link String}.
     * @return {@link MclAuthenticationEnum} specific instance, or null if the value is unknown.
     */
	public static MclAuthenticationEnum getInstance(String authenticationEnum) {
		// Unlike the constructor, an unknown or null name returns null instead of throwing.
		MclAuthenticationEnum mclAuthenticationEnum = null;
		if("passcode".equals(authenticationEnum)){
			mclAuthenticationEnum = passcode;
		}else if ("userid".equals(authenticationEnum)){
			mclAuthenticationEnum = userid;
		}else if("guid".equals(authenticationEnum)){
			mclAuthenticationEnum = guid;
		}
		return mclAuthenticationEnum;
	}

	/**
     * This method returns the authentication enumeration type.
     * 
     * @return {@link java.lang.String} type. 
     */
	public String getAuthenticationEnum() {
		return authenticationEnum;
	}

}
