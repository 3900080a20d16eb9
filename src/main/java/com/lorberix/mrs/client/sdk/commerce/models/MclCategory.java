/*
 * Carries one category as a code string and a description string, and maps it to and from a flat
 * JSON object with the keys "categoryCode" and "categoryDescription". The JSONObject constructor
 * fills the fields and getDTOJSONObject writes them back. toJson and fromJson wrap those two with
 * conversion to and from text, and return null on a JSONException. MclCategories builds and
 * serialises its elements through these same methods.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclCategory extends MclBaseDto {
	private String categoryCode;
	private String categoryDescription;

	public String getCategoryCode() {
		return categoryCode;
	}

	public String getCategoryDescription() {
		return categoryDescription;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}

	public MclCategory() {
	}

	public boolean isValid() {
		// An object counts as valid only when both strings are set; the check is for null only, so
		// an empty string still passes.
		return (categoryCode != null) && (categoryDescription != null);
	}

	/**
	 * Each key is handled on its own: a key that is missing or JSON null leaves its field null,
	 * and otherwise the value is read with getString.
	 */
	public MclCategory(JSONObject object) throws JSONException {
		if (object.isNull("categoryCode")) {
			categoryCode = null;
		} else if (object.getString("categoryCode") instanceof String) {
			categoryCode = object.getString("categoryCode");
		}
		if (object.isNull("categoryDescription")) {
			categoryDescription = null;
		} else if (object.getString("categoryDescription") instanceof String) {
			categoryDescription = object.getString("categoryDescription");
		}
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject object = new JSONObject();
		// Null fields are skipped rather than written as JSON null, so an object with no fields
		// set serialises to {}.
		if (categoryCode instanceof String) {
			object.put("categoryCode", categoryCode);
		}
		if (categoryDescription instanceof String) {
			object.put("categoryDescription", categoryDescription);
		}
		return object;
	}

	public String toJson() throws MclException {
		String response = null;
		try {
			response = this.getDTOJSONObject().toString();
		} catch (JSONException e) {
		}
		return response;
	}

	public static MclCategory fromJson(String json) throws MclException {
		MclCategory result = null;
		try {
			JSONObject object = new JSONObject(json);
			result = new MclCategory(object);
		} catch (JSONException e) {
		}
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With both fields null the hash is 31 * (31 * 1 + 0) + 0 = 961; the fields are mixed in a
		// fixed order, so swapping the code and the description changes the result.
		result = prime * result
				+ ((categoryCode == null) ? 0 : categoryCode.hashCode());
		result = prime
				* result
				+ ((categoryDescription == null) ? 0 : categoryDescription
						.hashCode());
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
		MclCategory other = (MclCategory) obj;
		// Fields are compared in the same order as in hashCode, with null equal only to null, so
		// equal objects give equal hash codes.
		if (categoryCode == null) {
			if (other.categoryCode != null)
				return false;
		} else if (!categoryCode.equals(other.categoryCode))
			return false;
		if (categoryDescription == null) {
			if (other.categoryDescription != null)
				return false;
		} else if (!categoryDescription.equals(other.categoryDescription))
			return false;
		return true;
	}

}
