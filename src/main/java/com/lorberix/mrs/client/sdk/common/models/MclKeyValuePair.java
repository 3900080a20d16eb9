/*
 * Stores one key string and one value string, and converts them to and from JSON with org.json.
 * MclError parses and writes its parameter array through these methods, one pair per array
 * element. equals and hashCode compare both strings by value, so MclError's array comparison
 * depends on them.
 */
package com.lorberix.mrs.client.sdk.common.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclKeyValuePair extends MclBaseDto {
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

    public MclKeyValuePair() {
    }


    @Override
    public boolean isValid() {
        // A pair is valid only when both the key and the value are non-null. "" counts as set.
        if ((key != null) &&
                (value != null)) {
            return true;
        }
        return false;
    }

    public MclKeyValuePair(final JSONObject jsonObject) throws JSONException {
        // Missing keys and JSON null values both become null, because isNull covers both cases.
        // getString is reached only for a present, non-null value.
        key = jsonObject.isNull("key") ? null : jsonObject.getString("key");
        value = jsonObject.isNull("value") ? null : jsonObject.getString("value");
    }

    public JSONObject getDTOJSONObject() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Null fields are skipped, so {"key":"a"} is the output for a pair whose value is null.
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
            // Returns null instead of propagating a JSONException.
            retVal = getDTOJSONObject().toString();
        } catch (final JSONException e) {
            // Nothing to do
        }
        return retVal;
    }

    public static MclKeyValuePair fromJson(final String json) throws MclException {
        try {
            // Returns null when the text is not a valid JSON object.
            return new MclKeyValuePair(new JSONObject(json));
        } catch (final JSONException jsone) {
            return null;
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Nulls hash as 0. For key "a" and value null, 'a' is 97, so the result is 31 * (31 + 97)
        // = 3968.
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
        // The exact-class check means an instance of a subclass never equals a plain
        // MclKeyValuePair, even when key and value match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final MclKeyValuePair other = (MclKeyValuePair) obj;
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }
        // The value gets the same null-safe comparison as the key. Both must match for the pair to
        // be equal.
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
