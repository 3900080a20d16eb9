/*
 * Holds a request for shop details, made of an optional array of store codes and an optional
 * MclCoordinate, and maps it to and from JSON. The JSONObject constructor reads storeCode as text
 * and reparses it as a JSONArray, and hands coordinate to MclCoordinate's own JSONObject
 * constructor; getDTOJSONObject reverses this, nesting coordinate.getDTOJSONObject(). toJson and
 * fromJson wrap these two and return null when org.json throws a JSONException. isValid accepts
 * every instance, including one with both fields null.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclGetShopDetails extends MclBaseDto {

	private String[] storeCode;

	private MclCoordinate coordinate;

	public String[] getStoreCode() {
		return this.storeCode;
	}

	public MclCoordinate getCoordinate() {
		return this.coordinate;
	}

	public void setStoreCode(String[] storeCode) {
		this.storeCode = storeCode;
	}

	public void setCoordinate(MclCoordinate coordinate) {
		this.coordinate = coordinate;
	}

	public MclGetShopDetails() {
	}

	@Override
	public boolean isValid() {
		return true;
	}

	public MclGetShopDetails(JSONObject jsonObject) throws JSONException {

		this.storeCode = null;

		// The value is fetched as a string and passed to new JSONArray, and each element is then
		// read back with getString; a null or missing key leaves storeCode null rather than an
		// empty array.
		if (!jsonObject.isNull("storeCode")

				&& jsonObject.getString("storeCode") instanceof String) {

			JSONArray as_storeCode = new JSONArray(
					jsonObject.getString("storeCode"));

			this.storeCode = new String[as_storeCode.length()];

			for (int vi_i = 0; vi_i < as_storeCode.length(); vi_i++) {
				this.storeCode[vi_i] = as_storeCode.getString(vi_i);

			}

		}

		if (!jsonObject.isNull("coordinate")

				&& jsonObject.getJSONObject("coordinate") instanceof JSONObject) {

			JSONObject o_coordinate = jsonObject.getJSONObject("coordinate");

			coordinate = new MclCoordinate(o_coordinate);

		}

	}

	public JSONObject getDTOJSONObject() throws JSONException {

		JSONObject jsonObject = new JSONObject();

		JSONArray as_storeCode = new JSONArray();

		// The list is written only when storeCode is non-null: an empty array still produces an
		// empty storeCode list, while a null one omits the key.
		if (storeCode instanceof String[]) {

			for (int vi_i = 0; vi_i < storeCode.length; vi_i++) {
				as_storeCode.put(storeCode[vi_i]);

			}

			jsonObject.put("storeCode", as_storeCode);

		}

		if (coordinate instanceof MclCoordinate) {

			jsonObject.put("coordinate", coordinate.getDTOJSONObject());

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

	public static MclGetShopDetails fromJson(String jsonString)
			throws MclException {

		MclGetShopDetails mrObject = null;

		try {

			JSONObject jsonObject = new JSONObject(jsonString);

			mrObject = new MclGetShopDetails(jsonObject);

		} catch (JSONException jsonException) {
		}

		return mrObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;

		int result = 1;

		// Arrays.hashCode and Arrays.equals compare the store codes by content, so two instances
		// with equal codes in the same order match even when they hold distinct arrays.
		result = prime * result + Arrays.hashCode(storeCode);

		result = prime * result

				+ ((coordinate == null) ? 0 : coordinate.hashCode());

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

		MclGetShopDetails other = (MclGetShopDetails) obj;

		if (!Arrays.equals(storeCode, other.storeCode))

			return false;

		if (coordinate == null) {

			if (other.coordinate != null)

				return false;

		} else if (!coordinate.equals(other.coordinate))

			return false;

		return true;
	}
}
