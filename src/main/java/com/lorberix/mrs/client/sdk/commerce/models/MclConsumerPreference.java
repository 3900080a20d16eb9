/*
 * Represents one consumer preference as a code, a value and a version number, converted to and
 * from JSON with org.json. The JSONObject constructor maps absent or JSON-null keys to null
 * fields, and getDTOJSONObject emits only the non-null ones. toJson and fromJson wrap these steps
 * and return null on a JSONException. MclConsumerPreferences parses and serializes arrays of this
 * type, and its equals and hashCode rely on the ones here.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclConsumerPreference extends MclBaseDto {

	private String preferenceCode;
	private Long versionNumber;
	/**
	 * Optional field: isValid does not check it, and a null value is simply omitted from the JSON
	 * output.
	 */
	private String preferenceValue;

	private static final String PREFERENCECODE_JSONOBJECT_KEY = "preferenceCode";
	private static final String VERSIONNUMBER_JSONOBJECT_KEY = "versionNumber";
	private static final String PREFERENCEVALUE_JSONOBJECT_KEY = "preferenceValue";

	public String getPreferenceCode() {
		return preferenceCode;
	}

	public Long getVersionNumber() {
		return versionNumber;
	}

	public String getPreferenceValue() {
		return preferenceValue;
	}

	public void setPreferenceCode(String preferenceCode) {
		this.preferenceCode = preferenceCode;
	}

	public void setVersionNumber(Long versionNumber) {
		this.versionNumber = versionNumber;
	}

	public void setPreferenceValue(String preferenceValue) {
		this.preferenceValue = preferenceValue;
	}

	public MclConsumerPreference() {
		super();
	}

	@Override
	public boolean isValid() {
		// Only preferenceCode and versionNumber must be non-null for the preference to count as
		// valid.
		boolean isValid = true;

		isValid &= getPreferenceCode() != null;
		isValid &= getVersionNumber() != null;

		return isValid;
	}

	public MclConsumerPreference(JSONObject jsonObject) throws JSONException {
		this();
		this.preferenceCode = !jsonObject.isNull(PREFERENCECODE_JSONOBJECT_KEY) ? jsonObject.getString(PREFERENCECODE_JSONOBJECT_KEY) : null;
		// If getLong returns -1, getInt supplies the value instead; otherwise getLong does, and
		// the result is boxed as a Long.
		this.versionNumber = !jsonObject.isNull(VERSIONNUMBER_JSONOBJECT_KEY) ? new Long(jsonObject.getLong(VERSIONNUMBER_JSONOBJECT_KEY) == -1 ? jsonObject.getInt(VERSIONNUMBER_JSONOBJECT_KEY) : jsonObject.getLong(VERSIONNUMBER_JSONOBJECT_KEY)) : null;
		this.preferenceValue = !jsonObject.isNull(PREFERENCEVALUE_JSONOBJECT_KEY) ? jsonObject.getString(PREFERENCEVALUE_JSONOBJECT_KEY) : null;
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// instanceof acts as a null test here, so a preference with only a code serializes as
		// {"preferenceCode": ...} with no other keys.
		if(this.preferenceCode instanceof String) {
			jsonObject.put(PREFERENCECODE_JSONOBJECT_KEY,this.preferenceCode);
		}
		if(this.versionNumber instanceof Long) {
			jsonObject.put(VERSIONNUMBER_JSONOBJECT_KEY,this.versionNumber.longValue());
		}
		if(this.preferenceValue instanceof String) {
			jsonObject.put(PREFERENCEVALUE_JSONOBJECT_KEY,this.preferenceValue);
		}
		return jsonObject;
	}

	@Override
	public String toJson() throws MclException {
		String jsonString = null;
		try {
			// Any JSONException leaves jsonString null, and that null is what the caller receives.
			jsonString = this.getDTOJSONObject().toString();
		} catch(JSONException e) {
		}
		return jsonString;
	}

	public static MclConsumerPreference fromJson(String jsonString) throws MclException {
		MclConsumerPreference dtoObject = null;
		try {
			// Invalid JSON text, or a versionNumber that cannot be read as a number, ends here
			// with a null result.
			dtoObject = new MclConsumerPreference(new JSONObject(jsonString));
		} catch(JSONException e) {
		}
		return dtoObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Fields combine in the order code, version, value with 0 for null; with only
		// preferenceCode "A" (hash 65), the result goes 31*1+65=96, then 2976, then 92256.
		int result = 1;
		result = prime * result + ((this.preferenceCode == null) ? 0 : this.preferenceCode.hashCode());
		result = prime * result + ((this.versionNumber == null) ? 0 : this.versionNumber.hashCode());
		result = prime * result + ((this.preferenceValue == null) ? 0 : this.preferenceValue.hashCode());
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
		// Requires exactly the same class before the null-aware field-by-field comparison below.
		if (getClass() != obj.getClass()) {
			return false;
		}
		MclConsumerPreference other = (MclConsumerPreference) obj;
		if (this.preferenceCode == null) {
			if (other.preferenceCode != null) {
				return false;
			}
		} else if (!this.preferenceCode.equals(other.preferenceCode)) {
			return false;
		}
		if (this.versionNumber == null) {
			if (other.versionNumber != null) {
				return false;
			}
		} else if (!this.versionNumber.equals(other.versionNumber)) {
			return false;
		}
		if (this.preferenceValue == null) {
			if (other.preferenceValue != null) {
				return false;
			}
		} else if (!this.preferenceValue.equals(other.preferenceValue)) {
			return false;
		}
		return true;
	}

}
