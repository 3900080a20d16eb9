package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *Session information
 *
 */
public class MclSessionInformation extends MclBaseDto {

    /**
     * Session timeout
     * 
     */
	private Integer timeout;

    /**
     * Timestamp of the last login
     * 
     */
	private String lastLoginTS;

    /**
     * Return Timout
     * @return
     */
	public Integer getTimeout() {
		return timeout;
	}

    /**
     * Return lastLoginTS
     * @return
     */
	public String getLastLoginTS() {
		return lastLoginTS;
	}

    /**
     * Set Timeout
     * @param timeout
     */
	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

    /**
     * Set LastLoginTS
     * @param lastLoginTS
     */
	public void setLastLoginTS(String lastLoginTS) {
		this.lastLoginTS = lastLoginTS;
	}

	public MclSessionInformation()
	{

	}

    /**
     * Return True if the all parameters are not null
     * @return
     */
	@Override
	public boolean isValid() {
		// Both fields are required. The value of timeout is not range-checked, so 0 or a negative
		// number passes.
		return		(this.timeout != null &&
				this.lastLoginTS != null 

		);
	}

	public MclSessionInformation(JSONObject wrappedObject)
			throws JSONException {

		
		// A value that cannot be read as a number makes getInt throw JSONException, and fromJson
		// then returns null.
		this.timeout = !wrappedObject.isNull("timeout") ? Integer.valueOf(wrappedObject.getInt("timeout")) : null;
		this.lastLoginTS = !wrappedObject.isNull("lastLoginTS") ? wrappedObject.getString("lastLoginTS") : null;
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject wrappedObject = new JSONObject();

		// There is no type check here because org.json's put removes the key when given null. A
		// null timeout is therefore left out, just as a null lastLoginTS is.
		wrappedObject.put("timeout", this.timeout);
		if( this.lastLoginTS instanceof String) wrappedObject.put("lastLoginTS", this.lastLoginTS);

		return wrappedObject;
	}

    /**
     * This method is used to generate JSON string from the values of MclSessionInformation
     * @return A string representation of MclSessionInformation, or null if it could not be created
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
     *This method is used to generate an object of MclSessionInformation from JSON string.
     * @param jsonString the JSON format of the MclSessionInformation
     * @return MclSessionInformation the deserialized form of the MclSessionInformation, or null if the string is not valid
     */
	public static MclSessionInformation fromJson(String jsonString) throws MclException {
		MclSessionInformation result = null;

			try {
				JSONObject wrappedObject = new JSONObject(jsonString);
				result = new MclSessionInformation(wrappedObject);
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
		// Example: timeout 30 with a null lastLoginTS gives (31 + 30) * 31 + 0 = 1891, since an
		// Integer hashes to its own value.
		result = prime * result
				+ ((timeout == null) ? 0 : timeout.hashCode());
		result = prime * result
				+ ((lastLoginTS == null) ? 0 : lastLoginTS.hashCode());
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
		if (getClass() != obj.getClass())
			return false;
		MclSessionInformation other = (MclSessionInformation) obj;
		if (timeout == null) {
			if (other.timeout != null)
				return false;
		} else if (!timeout.equals(other.timeout))
			return false;
		if (lastLoginTS == null) {
			if (other.lastLoginTS != null)
				return false;
		} else if (!lastLoginTS.equals(other.lastLoginTS))
			return false;
		return true;
	}
}
