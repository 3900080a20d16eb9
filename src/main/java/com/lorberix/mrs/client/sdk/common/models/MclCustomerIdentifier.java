/*
 * Holds a customer identifier as a key string and a value string, and converts it to and from JSON
 * with org.json. The JSONObject constructor and fromJson read both fields, and getDTOJSONObject
 * and toJson write them back. equals and hashCode compare the two fields by value, with null
 * treated as its own value.
 */
package com.lorberix.mrs.client.sdk.common.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclCustomerIdentifier extends MclBaseDto {
	private String key;
	private String value;

	public String getKey() {
		return this.key;
	}

	public String getValue() {
		return this.value;
	}

	public void setKey(final String key) {
		this.key = key;
	}

	public void setValue(final String value) {
		this.value = value;
	}

	public MclCustomerIdentifier() {
	}

	@Override
	public boolean isValid() {
		// Both fields must be non-null. An empty string still passes; only null fails.
		if ((key != null) &&
				(value != null)) {
			return true;
		}
		return false;
	}

	public MclCustomerIdentifier(final JSONObject jsonObject) throws JSONException {
		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// leaves the field null. Any other value is read through getString.
		key = jsonObject.isNull("key") ? null : jsonObject.getString("key");
		value = jsonObject.isNull("value") ? null : jsonObject.getString("value");
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		final JSONObject jsonObject = new JSONObject();
		// A null field is left out of the output rather than written as JSON null. Reading the
		// result back with fromJson therefore restores that field as null.
		if (key instanceof String) {
			jsonObject.put("key", key);
		}
		if (value instanceof String) {
			jsonObject.put("value", value);
		}

		return jsonObject;
	}

	public String toJson() throws MclException {
		String retVal = null;
		try {
			// A JSONException is swallowed here, so the caller gets null instead of an exception.
			retVal = getDTOJSONObject().toString();
		} catch (final JSONException e) {
			// Nothing to do
		}
		return retVal;
	}

	public static MclCustomerIdentifier fromJson(final String json) throws MclException {
		try {
			// Text that does not parse as a JSON object gives null rather than a thrown exception.
			return new MclCustomerIdentifier(new JSONObject(json));
		} catch (final JSONException jsone) {
			return null;
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field adds 0. With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final MclCustomerIdentifier other = (MclCustomerIdentifier) obj;
		if (key == null) {
			if (other.key != null) {
				return false;
			}
		} else if (!key.equals(other.key)) {
			return false;
		}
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
