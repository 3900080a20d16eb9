package com.lorberix.mrs.client.sdk.security.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This MclAuthenticationToken class extends MclBaseDto.
 * 
 * It contains an authentication token and its validity period.
 */
public class MclAuthenticationToken extends MclBaseDto {
	
	/**
	 * This field is of type {@link java.lang.String}.
	 * Authentication token.
	 */
	private java.lang.String authenticationToken;

	/**
	 * This field is of type {@link java.lang.Integer}.
	 * Validity period of the token.
	 */
	private java.lang.Integer validityPeriod;
		

    /**
     * This method returns the authentication token.
     * 
     * @return {@link java.lang.String} type of object. 
     */
	public java.lang.String getAuthenticationToken() {
		return authenticationToken;
	}

    /**
     * This method returns the validity period of the token.
     * 
     * @return {@link java.lang.Integer} type of object. 
     */
	public java.lang.Integer getValidityPeriod() {
		return validityPeriod;
	}

    /**
     * This method sets the authentication token.
     * 
     * @param authenticationToken 
     * 				type {@link java.lang.String}
     */
	public void setAuthenticationToken(java.lang.String authenticationToken) {
		this.authenticationToken = authenticationToken;
	}

    /**
     * This method sets the validity period of the token.
     * 
     * @param validityPeriod 
     *              type {@link java.lang.Integer}
     */
	public void setValidityPeriod(java.lang.Integer validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	/**
     * This method creates a new instance of MclAuthenticationToken. 
     */
	public MclAuthenticationToken() {
	}
	

	/**
     * This method checks if the instance has a
	 * {@link java.lang.String} authentication token and
	 * {@link java.lang.Integer} validity period.
	 * Otherwise it returns false.
	 * 
     * @return {@link boolean} Returns true if the object is
     * totally complete.
     */
	@Override
	public boolean isValid() {
		// Both fields are required. No range is checked on validityPeriod, so zero or negative
		// values pass.
		boolean valid = true;
		if (authenticationToken == null) {
			valid = false;
		}

		if (validityPeriod == null) {
			valid = false;
		}

		return valid;
	}

	/**
     * This method creates a new instance of MclAuthenticationToken with the JSONObject attributes
     * which is passed to it.
     * 
	 * @param mclAuthenticationTokenJSONObj
	 *            of type {@link JSONObject}.
	 * @throws JSONException containing the details of the error during parsing.
	 */
	public MclAuthenticationToken(JSONObject mclAuthenticationTokenJSONObj) throws JSONException {
		this.authenticationToken = 
			mclAuthenticationTokenJSONObj.isNull("authenticationToken") ? 
				null : mclAuthenticationTokenJSONObj.getString("authenticationToken");

		// getInt throws JSONException when the value cannot be read as a number, and fromJson
		// turns that into a null result.
		this.validityPeriod = 
			mclAuthenticationTokenJSONObj.isNull("validityPeriod") ? 
			 	null : Integer.valueOf(mclAuthenticationTokenJSONObj.getInt("validityPeriod"));
	}
    
    /**
     * This method returns the attributes of the instance in the JSON Object format.
     * 
     * @return {@link JSONObject} including the fields of the instance.
     * @throws JSONException if an error occurs during JSONObject creation.
     */
	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject dtoJSONObj = new JSONObject();
		if (this.authenticationToken instanceof java.lang.String) {
			dtoJSONObj.put("authenticationToken", this.authenticationToken);
		}
		// No null check is used here because org.json removes the key when put is given null. A
		// null validityPeriod is therefore omitted, just like a null token.
		dtoJSONObj.put("validityPeriod", this.validityPeriod);
		
		return dtoJSONObj;
	}
	
	@Override
	public String toJson() throws MclException {
		String jsonString = null;
		try {
			// Returns null when the JSON object cannot be built.
			jsonString = getDTOJSONObject().toString();
		} catch (JSONException e) {
		}
		return jsonString;
	}
	
	public static MclAuthenticationToken fromJson(String jsonString) throws MclException {
		MclAuthenticationToken mclAuthenticationToken = null;
		try {
			// Malformed text, or a non-numeric validityPeriod, makes this return null instead of
			// throwing.
			JSONObject jsonObject = new JSONObject(jsonString);
			mclAuthenticationToken = new MclAuthenticationToken(jsonObject);
		} catch (JSONException e) {
		}
		return mclAuthenticationToken;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.authenticationToken == null) ? 0 : this.authenticationToken.hashCode());
		// Integer.hashCode is the value itself. For example, a null token with period 5 gives
		// 31*(31*1+0)+5 = 966.
		result = prime * result + ((this.validityPeriod == null) ? 0 : this.validityPeriod.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match, so subclasses never compare equal.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final MclAuthenticationToken other = (MclAuthenticationToken) obj;
		if (this.authenticationToken == null) {
			if (other.authenticationToken != null) {
				return false;
			}
		} else if (!this.authenticationToken.equals(other.authenticationToken)) {
			return false;
		}
		if (this.validityPeriod == null) {
			if (other.validityPeriod != null) {
				return false;
			}
		} else if (!this.validityPeriod.equals(other.validityPeriod)) {
			return false;
		}
		return true;
	}
}
