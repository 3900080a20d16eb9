package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *Object for register new consumer
 *
 */
public class MclRegisterConsumer extends MclBaseDto {

	/**
	 * Every field may be null. Null means the key was missing or JSON null when parsed, and
	 * getDTOJSONObject leaves such fields out.
	 */
	private String alias;
	private String msisdn;
	private String email;
	private String dateOfBirth;
	private String password;
	private String confirmPassword;
	private Boolean acceptTermsAndConditionsFlag;

    /**
     * Area code.
     * 
     */
	private String areaCode;

    /**
     * Return Alias
     * @return
     */
	public String getAlias() {
		return alias;
	}

    /**
     * Return Gsm number
     * @return
     */
	public String getMsisdn() {
		return msisdn;
	}

    /**
     * Return Email
     * @return
     */
	public String getEmail() {
		return email;
	}

    /**
     * Return Date of Birth
     * @return
     */
	public String getDateOfBirth() {
		return dateOfBirth;
	}

    /**
     * Return Password
     * @return
     */
	public String getPassword() {
		return password;
	}

    /**
     * Return Confirm Password
     * @return
     */
	public String getConfirmPassword() {
		return confirmPassword;
	}

    /**
     * Return True if user accepted the terms and conditions.
     * @return
     */
	public Boolean getAcceptTermsAndConditionsFlag() {
		return acceptTermsAndConditionsFlag;
	}

    /**
     * Return Area Code.
     * @return
     */
	public String getAreaCode() {
		return areaCode;
	}

    /**
     * Set Alias
     * @param alias
     */
	public void setAlias(String alias) {
		this.alias = alias;
	}

    /**
     * Set Msisdn
     * @param msisdn
     */
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

    /**
     * Set E-mail
     * @param email
     */
	public void setEmail(String email) {
		this.email = email;
	}

    /**
     * Set Date of Birth
     * @param dateOfBirth
     */
	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

    /**
     * Set Password
     * @param password
     */
	public void setPassword(String password) {
		this.password = password;
	}

    /**
     * Set Confirm Password
     * @param confirmPassword
     */
	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

    /**
     * Set whether the user accepted the terms and conditions
     * @param acceptTermsAndConditionsFlag
     */
	public void setAcceptTermsAndConditionsFlag(Boolean acceptTermsAndConditionsFlag) {
		this.acceptTermsAndConditionsFlag = acceptTermsAndConditionsFlag;
	}

    /**
     * Set Area Code
     * @param areaCode
     */
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public MclRegisterConsumer()
	{

	}

    /**
     * Return True if the all parameters are not null
     * @return
     */
	@Override
	public boolean isValid() {
		// Only presence is checked. Empty strings pass, and password is not compared with
		// confirmPassword.
		return		(this.alias != null &&
				this.msisdn != null &&
				this.email != null &&
				this.dateOfBirth != null &&
				this.password != null &&
				this.confirmPassword != null &&
				this.acceptTermsAndConditionsFlag != null &&
				this.areaCode != null 

		);
	}

	public MclRegisterConsumer(JSONObject wrappedObject)
			throws JSONException {

		
		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// leaves the field null instead of throwing.
		this.alias = !wrappedObject.isNull("alias") ? wrappedObject.getString("alias") : null;
		this.msisdn = !wrappedObject.isNull("msisdn") ? wrappedObject.getString("msisdn") : null;
		this.email = !wrappedObject.isNull("email") ? wrappedObject.getString("email") : null;
		this.dateOfBirth = !wrappedObject.isNull("dateOfBirth") ? wrappedObject.getString("dateOfBirth") : null;
		this.password = !wrappedObject.isNull("password") ? wrappedObject.getString("password") : null;
		this.confirmPassword = !wrappedObject.isNull("confirmPassword") ? wrappedObject.getString("confirmPassword") : null;
		// getBoolean also accepts the strings "true" and "false". Any other value throws
		// JSONException, which fromJson turns into a null result.
		this.acceptTermsAndConditionsFlag = !wrappedObject.isNull("acceptTermsAndConditionsFlag") ? new Boolean( wrappedObject.getBoolean("acceptTermsAndConditionsFlag")) : null;
		this.areaCode = !wrappedObject.isNull("areaCode") ? wrappedObject.getString("areaCode") : null;
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject wrappedObject = new JSONObject();

		// Null fields are skipped rather than written as JSON null. The constructor reads a
		// missing key back as null, so a round trip through JSON keeps equals true.
		if( this.alias instanceof String) wrappedObject.put("alias", this.alias);
		if( this.msisdn instanceof String) wrappedObject.put("msisdn", this.msisdn);
		if( this.email instanceof String) wrappedObject.put("email", this.email);
		if( this.dateOfBirth instanceof String) wrappedObject.put("dateOfBirth", this.dateOfBirth);
		if( this.password instanceof String) wrappedObject.put("password", this.password);
		if( this.confirmPassword instanceof String) wrappedObject.put("confirmPassword", this.confirmPassword);
		if( this.acceptTermsAndConditionsFlag instanceof Boolean) wrappedObject.put("acceptTermsAndConditionsFlag", this.acceptTermsAndConditionsFlag.booleanValue());
		if( this.areaCode instanceof String) wrappedObject.put("areaCode", this.areaCode);

		return wrappedObject;
	}

    /**
     * This method is used to generate JSON string from the values of MclRegisterConsumer
     * @return A string representation of MclRegisterConsumer, or null if it could not be created
     */
	@Override
	public String toJson() throws MclException{
		String jsonString = null;

			try {
				JSONObject wrappedObject = this.getDTOJSONObject();
				jsonString = wrappedObject.toString();
			} catch (JSONException e) {
				// errors are ignored; null is returned
			}

		return jsonString;
	}

    /**
     *This method is used to generate an object of MclRegisterConsumer from JSON string.
     * @param jsonString the JSON format of the MclRegisterConsumer
     * @return MclRegisterConsumer the deserialized form of the MclRegisterConsumer, or null if the string is not valid
     */
	public static MclRegisterConsumer fromJson(String jsonString) throws MclException {
		MclRegisterConsumer result = null;

			try {
				JSONObject wrappedObject = new JSONObject(jsonString);
				result = new MclRegisterConsumer(wrappedObject);
			} catch (JSONException e) {
				// errors are ignored; null is returned
			}

		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null fields hash as 0. Example: with only alias "a" set, "a".hashCode() is 97, so this
		// step gives 31 + 97 = 128. Each of the remaining seven steps then multiplies by 31.
		result = prime * result + ((alias == null) ? 0 : alias.hashCode());
		result = prime * result
				+ ((msisdn == null) ? 0 : msisdn.hashCode());
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		result = prime * result
				+ ((dateOfBirth == null) ? 0 : dateOfBirth.hashCode());
		result = prime * result
				+ ((password == null) ? 0 : password.hashCode());
		result = prime
				* result
				+ ((confirmPassword == null) ? 0 : confirmPassword.hashCode());
		result = prime
				* result
				+ ((acceptTermsAndConditionsFlag == null) ? 0
						: acceptTermsAndConditionsFlag.hashCode());
		result = prime * result + ((areaCode == null) ? 0 : areaCode.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass rather than using instanceof keeps subclasses unequal to this class,
		// which preserves symmetry.
		if (getClass() != obj.getClass())
			return false;
		MclRegisterConsumer other = (MclRegisterConsumer) obj;
		// Every field takes part, matching hashCode. Two requests that differ only in
		// confirmPassword are therefore unequal.
		if (acceptTermsAndConditionsFlag == null) {
			if (other.acceptTermsAndConditionsFlag != null)
				return false;
		} else if (!acceptTermsAndConditionsFlag
				.equals(other.acceptTermsAndConditionsFlag))
			return false;
		if (alias == null) {
			if (other.alias != null)
				return false;
		} else if (!alias.equals(other.alias))
			return false;
		if (areaCode == null) {
			if (other.areaCode != null)
				return false;
		} else if (!areaCode.equals(other.areaCode))
			return false;
		if (confirmPassword == null) {
			if (other.confirmPassword != null)
				return false;
		} else if (!confirmPassword.equals(other.confirmPassword))
			return false;
		if (dateOfBirth == null) {
			if (other.dateOfBirth != null)
				return false;
		} else if (!dateOfBirth.equals(other.dateOfBirth))
			return false;
		if (email == null) {
			if (other.email != null)
				return false;
		} else if (!email.equals(other.email))
			return false;
		if (msisdn == null) {
			if (other.msisdn != null)
				return false;
		} else if (!msisdn.equals(other.msisdn))
			return false;
		if (password == null) {
			if (other.password != null)
				return false;
		} else if (!password.equals(other.password))
			return false;
		return true;
	}
}
