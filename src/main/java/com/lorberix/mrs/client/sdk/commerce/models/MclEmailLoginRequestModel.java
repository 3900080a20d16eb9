/*
 * Holds the email and password of a login request and converts them to and from JSON with
 * org.json. The JSON constructor maps absent or JSON-null keys to null, and getDTOJSONObject
 * writes back only the non-null fields. toJson and fromJson wrap these steps and return null when
 * org.json raises a JSONException. Both fields take part in isValid, equals and hashCode.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclEmailLoginRequestModel extends MclBaseDto {

	private String email;
	private String password;

	private static final String EMAIL_JSONOBJECT_KEY = "email";
	private static final String PASSWORD_JSONOBJECT_KEY = "password";

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public MclEmailLoginRequestModel() {
		super();
	}

	@Override
	public boolean isValid() {
		boolean isValid = true;

		isValid &= getEmail() != null;
		// Both fields must be non-null; an empty string still passes, since only null is checked.
		isValid &= getPassword() != null;

		return isValid;
	}

	public MclEmailLoginRequestModel(JSONObject jsonObject) throws JSONException {
		this();
		this.email = !jsonObject.isNull(EMAIL_JSONOBJECT_KEY) ? jsonObject.getString(EMAIL_JSONOBJECT_KEY) : null;
		this.password = !jsonObject.isNull(PASSWORD_JSONOBJECT_KEY) ? jsonObject.getString(PASSWORD_JSONOBJECT_KEY) : null;
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// A null email or password leaves its key out of the output, and the password is written
		// exactly as held.
		if(this.email instanceof String) {
			jsonObject.put(EMAIL_JSONOBJECT_KEY,this.email);
		}
		if(this.password instanceof String) {
			jsonObject.put(PASSWORD_JSONOBJECT_KEY,this.password);
		}
		return jsonObject;
	}

	@Override
	public String toJson() throws MclException {
		String jsonString = null;
		try {
			jsonString = this.getDTOJSONObject().toString();
		} catch(JSONException e) {
		}
		return jsonString;
	}

	public static MclEmailLoginRequestModel fromJson(String jsonString) throws MclException {
		MclEmailLoginRequestModel dtoObject = null;
		try {
			// Malformed JSON text gives null rather than an exception, so callers test the result
			// for null.
			dtoObject = new MclEmailLoginRequestModel(new JSONObject(jsonString));
		} catch(JSONException e) {
		}
		return dtoObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Combines email and then password with 31 as multiplier and 0 for null; with both null
		// the result is 31*(31*1+0)+0 = 961.
		result = prime * result + ((this.email == null) ? 0 : this.email.hashCode());
		result = prime * result + ((this.password == null) ? 0 : this.password.hashCode());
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
		// Requires an exact class match, then compares email and password, with null equal only to
		// null.
		if (getClass() != obj.getClass()) {
			return false;
		}
		MclEmailLoginRequestModel other = (MclEmailLoginRequestModel) obj;
		if (this.email == null) {
			if (other.email != null) {
				return false;
			}
		} else if (!this.email.equals(other.email)) {
			return false;
		}
		if (this.password == null) {
			if (other.password != null) {
				return false;
			}
		} else if (!this.password.equals(other.password)) {
			return false;
		}
		return true;
	}

}
