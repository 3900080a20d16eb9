/*
 * Carries a consumer's area code together with a version number, and maps the pair to and from a
 * JSON object with the keys "areaCode" and "versionNumber". The JSONObject constructor and
 * getDTOJSONObject do the field mapping. fromJson and toJson add the parsing and printing of text
 * and return null on a JSONException.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclConsumerArea extends MclBaseDto {
	private String areaCode;
	private Long versionNumber;

	public String getAreaCode() {
		return areaCode;
	}

	public Long getVersionNumber() {
		return versionNumber;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setVersionNumber(Long versionNumber) {
		this.versionNumber = versionNumber;
	}

	public MclConsumerArea() {
	}

	/**
	 * Both fields must be non-null; an empty areaCode still counts as valid.
	 */
	public boolean isValid() {
		return (areaCode != null) && (versionNumber != null);
	}

	public MclConsumerArea(JSONObject object) throws JSONException {
		if (object.isNull("areaCode")) {
			areaCode = null;
		} else if (object.getString("areaCode") instanceof String) {
			areaCode = object.getString("areaCode");
		}
		// A missing or JSON null key leaves versionNumber null. Otherwise getLong is tried, and a
		// result of -1 is re-read with getInt, so -1 stays -1 and a value of 7 becomes Long 7.
		if (object.isNull("versionNumber")) {
			versionNumber = null;
		} else {
			versionNumber =
					Long.valueOf((object.getLong("versionNumber")) == -1 ? (long) object.getInt("versionNumber") : object
							.getLong("versionNumber"));
		}
	}

	/**
	 * Writes only non-null fields, so an area with no version gives an object holding "areaCode"
	 * and no versionNumber key.
	 */
	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject object = new JSONObject();
		if (areaCode instanceof String) {
			object.put("areaCode", areaCode);
		}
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

	public static MclConsumerArea fromJson(String json) throws MclException {
		MclConsumerArea result = null;
		try {
			JSONObject object = new JSONObject(json);
			result = new MclConsumerArea(object);
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * With areaCode null and versionNumber 3 the hash is 31 * (31 * 1 + 0) + 3 = 964.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((areaCode == null) ? 0 : areaCode.hashCode());
		result = prime * result + ((versionNumber == null) ? 0 : versionNumber.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		MclConsumerArea other = (MclConsumerArea) obj;
		// For each field, null matches only null, mirroring hashCode so that equal objects hash
		// alike.
		if (areaCode == null) {
			if (other.areaCode != null) return false;
		} else if (!areaCode.equals(other.areaCode)) return false;
		if (versionNumber == null) {
			if (other.versionNumber != null) return false;
		} else if (!versionNumber.equals(other.versionNumber)) return false;
		return true;
	}

}
