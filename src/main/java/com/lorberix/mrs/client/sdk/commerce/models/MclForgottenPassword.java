/*
 * Carries a single email for a forgotten-password request and converts it to and from JSON with
 * org.json. fromJson parses the text and hands the object to the JSONObject constructor, while
 * toJson builds a JSONObject with getDTOJSONObject and prints it; both return null instead of
 * throwing when org.json raises a JSONException. isValid, equals and hashCode all depend on the
 * email field alone.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclForgottenPassword extends MclBaseDto {

	private String email;

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public MclForgottenPassword() {
	}

	@Override
	public boolean isValid() {
		// Only presence matters here, so an empty string still counts as valid.
		return (this.email != null);
	}

	public MclForgottenPassword(JSONObject jsonObject) throws JSONException {

		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// leaves email null.
		this.email = !jsonObject.isNull("email") ? jsonObject
				.getString("email") : null;

	}

	public JSONObject getDTOJSONObject() throws JSONException {

		JSONObject jsonObject = new JSONObject();

		if (email instanceof String) {

			jsonObject.put("email", email);

		}

		return jsonObject;
	}

	@Override
	public String toJson() throws MclException {

		String jsonString = null;

		try {
			jsonString = getDTOJSONObject().toString();
		} catch (JSONException jsonException) {
		}

		return jsonString;
	}

	public static MclForgottenPassword fromJson(String jsonString)
			throws MclException {

		MclForgottenPassword mrObject = null;

		try {

			JSONObject jsonObject = new JSONObject(jsonString);

			mrObject = new MclForgottenPassword(jsonObject);

		} catch (JSONException jsonException) {
		}

		return mrObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;

		int result = 1;

		// With a null email the result is 31 * 1 + 0 = 31.
		result = prime * result + ((email == null) ? 0 : email.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)

			return true;

		if (obj == null)

			return false;

		if (getClass() != obj.getClass())

			return false;

		MclForgottenPassword other = (MclForgottenPassword) obj;

		if (email == null) {

			if (other.email != null)

				return false;

		} else if (!email.equals(other.email))

			return false;

		return true;
	}
}
