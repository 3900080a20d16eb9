package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *Security token login request object
 *
 */
public class MclSecurityTokenLoginRequestModel extends MclBaseDto {

    /**
     * Customer's security token code.
     * 
     */
	private String securityToken;

    /**
     * Customer's password.
     * 
     */
	private String password;

    /**
     * Return Security Token
     * @return
     */
	public String getSecurityToken() {
		return securityToken;
	}

    /**
     * Return Password
     * @return
     */
	public String getPassword() {
		return password;
	}

    /**
     * Set Security Token
     * @param securityToken
     */
	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}

    /**
     * Set Password
     * @param password
     */
	public void setPassword(String password) {
		this.password = password;
	}

	public MclSecurityTokenLoginRequestModel()
	{

	}

    /**
     * Return True if the all parameters are not null
     * @return
     */
	@Override
	public boolean isValid() {
		// Both values must be present, though empty strings still pass.
		return		(this.securityToken != null &&
				this.password != null 

		);
	}

	public MclSecurityTokenLoginRequestModel(JSONObject wrappedObject)
			throws JSONException {

		
		// A missing key or JSON null leaves the field null instead of throwing.
		this.securityToken = !wrappedObject.isNull("securityToken") ? wrappedObject.getString("securityToken") : null;
		this.password = !wrappedObject.isNull("password") ? wrappedObject.getString("password") : null;
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject wrappedObject = new JSONObject();

		// Null fields are left out, so the JSON has no key rather than a JSON null. The output
		// carries the password exactly as set.
		if( this.securityToken instanceof String) wrappedObject.put("securityToken", this.securityToken);
		if( this.password instanceof String) wrappedObject.put("password", this.password);

		return wrappedObject;
	}

    /**
     * This method is used to generate JSON string from the values of MclSecurityTokenLoginRequestModel
     * @return A string representation of MclSecurityTokenLoginRequestModel, or null if it could not be created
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
     *This method is used to generate an object of MclSecurityTokenLoginRequestModel from JSON string.
     * @param jsonString the JSON format of the MclSecurityTokenLoginRequestModel
     * @return MclSecurityTokenLoginRequestModel the deserialized form of the MclSecurityTokenLoginRequestModel, or null if the string is not valid
     */
	public static MclSecurityTokenLoginRequestModel fromJson(String jsonString) throws MclException {
		MclSecurityTokenLoginRequestModel result = null;

			try {
				JSONObject wrappedObject = new JSONObject(jsonString);
				result = new MclSecurityTokenLoginRequestModel(wrappedObject);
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
		// Example: token "t" (hash 116) with a null password gives (31 + 116) * 31 + 0 = 4557.
		result = prime * result
				+ ((securityToken == null) ? 0 : securityToken.hashCode());
		result = prime * result
				+ ((password == null) ? 0 : password.hashCode());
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
		// Comparing getClass keeps subclasses unequal to this class, which preserves symmetry.
		if (getClass() != obj.getClass())
			return false;
		MclSecurityTokenLoginRequestModel other = (MclSecurityTokenLoginRequestModel) obj;
		if (securityToken == null) {
			if (other.securityToken != null)
				return false;
		} else if (!securityToken.equals(other.securityToken))
			return false;
		if (password == null) {
			if (other.password != null)
				return false;
		} else if (!password.equals(other.password))
			return false;
		return true;
	}
}
