/*
 * Wraps one hvcCode string for a handset-verification request and moves it between this object and
 * JSON. The JSONObject constructor and getDTOJSONObject do the field mapping, and fromJson and
 * toJson add the string parsing and printing, returning null when org.json raises a JSONException.
 * isValid requires hvcCode to be non-null, and equals and hashCode use only that field.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclHandsetVerification extends MclBaseDto {

	private String hvcCode;

	public String getHvcCode() {
		return this.hvcCode;
	}

	public void setHvcCode(String hvcCode) {
		this.hvcCode = hvcCode;
	}

	public MclHandsetVerification() {
	}

	@Override
	public boolean isValid() {
		return (this.hvcCode != null);
	}

	public MclHandsetVerification(JSONObject jsonObject) throws JSONException {

		// A missing key and an explicit JSON null both leave hvcCode null, which makes isValid
		// return false.
		this.hvcCode = !jsonObject.isNull("hvcCode") ? jsonObject
				.getString("hvcCode") : null;

	}

	public JSONObject getDTOJSONObject() throws JSONException {

		JSONObject jsonObject = new JSONObject();

		// instanceof is false for null, so a null code leaves the key out of the output instead of
		// writing a JSON null.
		if (hvcCode instanceof String) {

			jsonObject.put("hvcCode", hvcCode);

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

	public static MclHandsetVerification fromJson(String jsonString)
			throws MclException {

		MclHandsetVerification mrObject = null;

		try {

			JSONObject jsonObject = new JSONObject(jsonString);

			mrObject = new MclHandsetVerification(jsonObject);

		} catch (JSONException jsonException) {
		}

		return mrObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;

		int result = 1;

		result = prime * result + ((hvcCode == null) ? 0 : hvcCode.hashCode());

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

		MclHandsetVerification other = (MclHandsetVerification) obj;

		if (hvcCode == null) {

			if (other.hvcCode != null)

				return false;

		} else if (!hvcCode.equals(other.hvcCode))

			return false;

		return true;
	}
}
