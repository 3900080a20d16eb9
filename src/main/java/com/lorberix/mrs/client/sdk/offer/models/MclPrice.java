/*
 * Holds a price as a currency string and a numeric value, and converts it to and from JSON with
 * org.json under the keys "currency" and "value". The JSONObject constructor and fromJson read a
 * price in, while getDTOJSONObject and toJson write it out. A null field is read from a missing or
 * JSON-null key and is left out on writing, so nulls survive a round trip. isValid requires both
 * fields, and equals and hashCode compare the same two fields.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclPrice extends MclBaseDto {

	private String currency;
	private Double value;

	public String getCurrency() {
		return currency;
	}

	public Double getValue() {
		return value;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setValue(Double value) {
		this.value = value;
	}

	public MclPrice() {

	}

	/**
	 * Both fields are required, so a price with a currency but no value fails.
	 */
	@Override
	public boolean isValid() {
		boolean isValid = true;
		isValid = isValid && (currency != null);
		isValid = isValid && (value != null);
		return isValid;
	}

	public MclPrice(JSONObject jsonObject) throws JSONException {
		this.currency = jsonObject.isNull("currency") ? null
				: jsonObject.getString("currency");
		this.value = jsonObject.isNull("value") ? null : new Double(
				jsonObject.getDouble("value"));
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		if (this.currency instanceof String) {
			jsonObject.put("currency", this.currency);
		}
		// JSONObject.put with a double throws JSONException for NaN or infinite values, and toJson
		// then returns null.
		if (this.value instanceof Double) {
			jsonObject.put("value", this.value.doubleValue());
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

	/**
	 * A JSONException from bad text or from a field of the wrong type gives a null result instead
	 * of a thrown exception.
	 */
	public static MclPrice fromJson(String jsonString) throws MclException {
		MclPrice dto = null;
		try {
			JSONObject json = new JSONObject(jsonString);
			dto = new MclPrice(json);
		} catch (JSONException e) {
			// null is returned when the parsing fails
		}
		return dto;
	}

	/**
	 * With both fields null the result is 31*(31*1+0)+0 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((currency == null) ? 0 : currency.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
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
		MclPrice other = (MclPrice) obj;
		if (currency == null) {
			if (other.currency != null) {
				return false;
			}
		} else if (!currency.equals(other.currency)) {
			return false;
		}
		// Double.equals compares bit patterns, so 0.0 and -0.0 are unequal while NaN equals NaN.
		if (value == null) {
			if (other.value != null) {
				return false;
			}
		} else if (!value.equals(other.value)) {
			return false;
		}
		return true;
	}
}
