/*
 * Carries a category code together with a version number, and maps them to and from a JSON object
 * with the keys "categoryCode" and "versionNumber". The JSONObject constructor and
 * getDTOJSONObject do the field mapping, and fromJson and toJson wrap them with text conversion,
 * returning null on a JSONException. MclConsumerCategories creates and serialises its elements
 * through these methods.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclConsumerCategory extends MclBaseDto {
	private String categoryCode;
	private Long versionNumber;

	public String getCategoryCode() {
		return categoryCode;
	}

	public Long getVersionNumber() {
		return versionNumber;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public void setVersionNumber(Long versionNumber) {
		this.versionNumber = versionNumber;
	}

	public MclConsumerCategory() {
	}

	/**
	 * Valid only when both fields are non-null; an empty code string is accepted.
	 */
	public boolean isValid() {
		return (categoryCode != null) && (versionNumber != null);
	}

	/**
	 * Each key is read on its own, and a key that is missing or JSON null leaves its field null.
	 */
	public MclConsumerCategory(JSONObject object) throws JSONException {
		if (object.isNull("categoryCode")) {
			categoryCode = null;
		} else if (object.getString("categoryCode") instanceof String) {
			categoryCode = object.getString("categoryCode");
		}
		if (object.isNull("versionNumber")) {
			versionNumber = null;
		} else {
			// A getLong result of -1 is re-read with getInt and widened to long, and any other
			// result is kept, so a JSON value of 12 becomes Long 12.
			versionNumber =
					Long.valueOf((object.getLong("versionNumber")) == -1 ? (long) object.getInt("versionNumber") : object
							.getLong("versionNumber"));
		}
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject object = new JSONObject();
		if (categoryCode instanceof String) {
			object.put("categoryCode", categoryCode);
		}
		// Null fields are skipped, so a category with no version gives no versionNumber key.
		if (versionNumber instanceof Long) {
			object.put("versionNumber", versionNumber.longValue());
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

	public static MclConsumerCategory fromJson(String json) throws MclException {
		MclConsumerCategory result = null;
		try {
			JSONObject object = new JSONObject(json);
			result = new MclConsumerCategory(object);
		} catch (JSONException e) {
		}
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With categoryCode null and versionNumber 1 the hash is 31 * (31 * 1 + 0) + 1 = 962.
		result = prime * result + ((categoryCode == null) ? 0 : categoryCode.hashCode());
		result = prime * result + ((versionNumber == null) ? 0 : versionNumber.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		MclConsumerCategory other = (MclConsumerCategory) obj;
		// Fields are compared in the same order as in hashCode, with null matching only null.
		if (categoryCode == null) {
			if (other.categoryCode != null) return false;
		} else if (!categoryCode.equals(other.categoryCode)) return false;
		if (versionNumber == null) {
			if (other.versionNumber != null) return false;
		} else if (!versionNumber.equals(other.versionNumber)) return false;
		return true;
	}

}
