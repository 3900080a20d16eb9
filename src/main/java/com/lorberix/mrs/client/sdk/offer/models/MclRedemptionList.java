/*
 * Wraps an array of MclRedemption objects and stores it in JSON as an array under the key
 * "redemption". The JSONObject constructor builds one MclRedemption per array element in order,
 * and getDTOJSONObject serialises each element back the same way. equals and hashCode work on the
 * array contents through Arrays, which uses MclRedemption's own equals and hashCode.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclRedemptionList extends MclBaseDto {

	private MclRedemption[] redemption;

	public MclRedemption[] getRedemption() {
		return redemption;
	}

	public void setRedemption(MclRedemption[] redemption) {
		this.redemption = redemption;
	}

	public MclRedemptionList() {

	}

	/**
	 * No check is applied, so a null or empty array is accepted.
	 */
	@Override
	public boolean isValid() {
		boolean isValid = true;
		return isValid;
	}

	/**
	 * A missing or JSON-null key leaves the array null rather than empty.
	 */
	public MclRedemptionList(JSONObject jsonObject) throws JSONException {
		this.redemption = null;
		if (!jsonObject.isNull("redemption")
				&& jsonObject.getString("redemption") instanceof String) {
			// The value is taken as a string and parsed again as a JSONArray, which throws
			// JSONException if that text is not an array. Every element must be a JSON object,
			// because getJSONObject(i) throws otherwise.
			final JSONArray	jsonRedemption =	new JSONArray(jsonObject.getString("redemption"));
			this.redemption = new MclRedemption[jsonRedemption.length()];
			for (int i = 0; i < jsonRedemption.length(); i++) {
				final MclRedemption item = new MclRedemption(jsonRedemption.getJSONObject(i));
				this.redemption[i] = item;
			}
		}
	}

	/**
	 * A null array writes no "redemption" key, while an empty array writes an empty JSON array.
	 * Every element is dereferenced, so the array must hold no null entries.
	 */
	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		final JSONArray	jsonRedemption = new JSONArray();
		if (this.redemption instanceof MclRedemption[]) {
			for (int i = 0; i < redemption.length; i++) {
				jsonRedemption.put(redemption[i].getDTOJSONObject());
			}
			jsonObject.put("redemption", jsonRedemption);
		}
		return jsonObject;
	}

	@Override
	public String toJson() throws MclException {
		String result = null;
		try {
			result = this.getDTOJSONObject().toString();
		} catch (JSONException e) {
			// null is returned when the conversion fails
		}
		return result;
	}

	public static MclRedemptionList fromJson(String jsonString) throws MclException {
		MclRedemptionList dto = null;
		try {
			JSONObject json = new JSONObject(jsonString);
			dto = new MclRedemptionList(json);
		} catch (JSONException e) {
			// null is returned when the parsing fails
		}
		return dto;
	}

	/**
	 * Arrays.hashCode returns 0 for a null array, so a list without redemptions hashes to 31*1+0 =
	 * 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(redemption);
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		MclRedemptionList other = (MclRedemptionList) obj;
		// Arrays.equals treats two null arrays as equal and compares elements in order with
		// MclRedemption.equals.
		if (!Arrays.equals(redemption, other.redemption)) {
			return false;
		}
		return true;
	}
}
