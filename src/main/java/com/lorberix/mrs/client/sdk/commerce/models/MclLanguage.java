/*
 * Pairs a language code with its description and maps the pair to and from JSON. The JSONObject
 * constructor reads both keys, treating missing and JSON-null values alike as null, and
 * getDTOJSONObject writes back only the non-null ones; fromJson and toJson wrap these and return
 * null when org.json throws a JSONException. MclLanguages builds its array elements through the
 * JSONObject constructor and serialises them through getDTOJSONObject.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclLanguage extends MclBaseDto {

	private String languageCode;

	private String languageDescription;

	public String getLanguageCode() {
		return this.languageCode;
	}

	public String getLanguageDescription() {
		return this.languageDescription;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public void setLanguageDescription(String languageDescription) {
		this.languageDescription = languageDescription;
	}

	public MclLanguage() {
	}

	@Override
	public boolean isValid() {
		// Both fields must be non-null, so a code without a description is invalid.
		return (((this.languageCode != null)

		&& this.languageDescription != null));
	}

	public MclLanguage(JSONObject jsonObject) throws JSONException {

		this.languageCode = !jsonObject.isNull("languageCode") ? jsonObject
				.getString("languageCode") : null;

		this.languageDescription = !jsonObject.isNull("languageDescription") ? jsonObject
				.getString("languageDescription") : null;

	}

	public JSONObject getDTOJSONObject() throws JSONException {

		JSONObject jsonObject = new JSONObject();

		// Each field is written only when set, so round-tripping an object with a null description
		// yields JSON without that key.
		if (languageCode instanceof String) {

			jsonObject.put("languageCode", languageCode);

		}

		if (languageDescription instanceof String) {

			jsonObject.put("languageDescription", languageDescription);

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

	public static MclLanguage fromJson(String jsonString) throws MclException {

		MclLanguage mrObject = null;

		try {

			JSONObject jsonObject = new JSONObject(jsonString);

			mrObject = new MclLanguage(jsonObject);

		} catch (JSONException jsonException) {
		}

		return mrObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;

		int result = 1;

		// With both fields null the hash is 31 * (31 * 1 + 0) + 0 = 961.
		result = prime * result

		+ ((languageCode == null) ? 0 : languageCode.hashCode());

		result = prime * result

		+ ((languageDescription == null) ? 0 : languageDescription.hashCode());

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

		MclLanguage other = (MclLanguage) obj;

		// Comparison is field by field and case-sensitive, since String.equals is used for both
		// code and description.
		if (languageCode == null) {

			if (other.languageCode != null)

				return false;

		} else if (!languageCode.equals(other.languageCode))

			return false;

		if (languageDescription == null) {

			if (other.languageDescription != null)

				return false;

		} else if (!languageDescription.equals(other.languageDescription))

			return false;

		return true;
	}
}
