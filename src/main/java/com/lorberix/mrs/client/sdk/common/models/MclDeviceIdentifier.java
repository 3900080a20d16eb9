/*
 * Holds a device identifier as a type string and a value string, and maps it to and from JSON with
 * org.json. Parsing goes through the JSONObject constructor, which fromJson wraps. Writing goes
 * through getDTOJSONObject, which toJson turns into text. equals and hashCode use both fields,
 * with null equal only to null.
 */
package com.lorberix.mrs.client.sdk.common.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclDeviceIdentifier extends MclBaseDto {
  private String type;
  private String value;

  public String getType() {
    return this.type;
  }

  public String getValue() {
    return this.value;
  }

  public void setType(final String type) {
    this.type = type;
  }

  public void setValue(final String value) {
    this.value = value;
  }

  public MclDeviceIdentifier() {
  }

  @Override
	public boolean isValid() {
		// Valid only when both type and value are non-null. Empty strings are accepted.
		if ((type != null) &&
				(value != null)) {
			return true;
		}
		return false;
	}

  public MclDeviceIdentifier(final JSONObject jsonObject) throws JSONException {
      // A key that is absent or set to JSON null makes isNull true, so the field becomes null in
      // both cases.
      type = jsonObject.isNull("type") ? null : jsonObject.getString("type");
      value = jsonObject.isNull("value") ? null : jsonObject.getString("value");
  }

  public JSONObject getDTOJSONObject() throws JSONException {
    final JSONObject jsonObject = new JSONObject();
    // Only non-null fields are written. A device with just a type serializes as {"type":...} with
    // no value key.
    if (type instanceof String) {
      jsonObject.put("type", type);
    }
    if (value instanceof String) {
      jsonObject.put("value", value);
    }

    return jsonObject;
  }

  public String toJson() throws MclException {
    String retVal = null;
    try {
      // Serialization errors are swallowed, so a null return is how a failure shows up.
      retVal = getDTOJSONObject().toString();
    } catch (final JSONException e) {
      // Nothing to do
    }
    return retVal;
  }

  public static MclDeviceIdentifier fromJson(final String json) throws MclException {
    try {
      // Malformed input such as "not json" makes the JSONObject constructor throw, and this
      // returns null.
      return new MclDeviceIdentifier(new JSONObject(json));
    } catch (final JSONException jsone) {
      return null;
    }
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Field order matters: type is mixed first, then value, so swapping the two strings generally
    // gives a different hash.
    result = prime * result + ((type == null) ? 0 : type.hashCode());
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
    final MclDeviceIdentifier other = (MclDeviceIdentifier) obj;
    // A null type equals only a null type; otherwise String.equals decides. value follows the same
    // rule below.
    if (type == null) {
      if (other.type != null) {
        return false;
      }
    } else if (!type.equals(other.type)) {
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
