package com.lorberix.mrs.client.sdk.security.models;

/**
 * This CodeEnum is the class to hold code
 * values.
 * Every object can use one of these constants according to 
 * their needs.
 * 
 */
public class MclCodeEnum {
	
	/**
	 * Shared constants. equals is not overridden, so compare against these, obtained through
	 * getInstance.
	 */
	public static final MclCodeEnum POST = new MclCodeEnum("POST");
	public static final MclCodeEnum ACTIVATE = new MclCodeEnum("ACTIVATE");
	public static final MclCodeEnum EMAIL = new MclCodeEnum("EMAIL");
	
	/**
	 * This field is an implementation of the code.
	 */
	private String codeEnum;
	
	/**
	 * This method sets the enumeration constant type.
	 * 
	 * @param codeEnum
	 *            type {@link String}
	 */
	public MclCodeEnum(String codeEnum){
        // Only the exact upper-case names are accepted. null, lower case or any other value throws
        // IllegalArgumentException.
        if (codeEnum instanceof String && (
                codeEnum.equals("POST") ||
                codeEnum.equals("ACTIVATE") ||
                codeEnum.equals("EMAIL")
                									)) {
            this.codeEnum = codeEnum;
        } else {  
        	throw new IllegalArgumentException ("Invalid enum value");
        }
	}

    /**
     * This method returns the specific instance of MclCodeEnum.
     * 
     * @param code value of type {@link String}.
     * @return {@link MclCodeEnum} specific instance, or null if the value is unknown.
     */
	public static MclCodeEnum getInstance(String code) {
		// An unknown or null code returns null instead of throwing.
		MclCodeEnum mclCode = null;
		if("POST".equals(code)){
			mclCode = POST;
		}else if ("ACTIVATE".equals(code)){
			mclCode = ACTIVATE;
		}else if("EMAIL".equals(code)){
			mclCode = EMAIL;
		}
		return mclCode;
	}

	/**
     * This method returns the code enumeration type.
     * 
     * @return {@link java.lang.String} type. 
     */
	public String getCodeEnum() {
		return codeEnum;
	}

}
