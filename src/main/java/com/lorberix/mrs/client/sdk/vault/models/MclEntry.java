/*
 * Holds one key and one value, both optional strings, and converts the pair to and from a JSON
 * object with the keys "key" and "value". MclKeyValueAttributes builds its array elements with
 * this class's JSONObject constructor and writes them with its getDTOJSONObject, so these two
 * methods set each element's shape there. Null parts are left out of output, and equals and
 * hashCode count two entries as the same when both parts match.
 */
package com.lorberix.mrs.client.sdk.vault.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclEntry extends MclBaseDto {

    private String key;

    private String value;

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public MclEntry() {

    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Each part may be missing on its own; an object with neither key gives two nulls and still
     * counts as valid.
     */
    public MclEntry(final JSONObject json) throws JSONException {
        this.key = json.isNull("key") ? null : json.getString("key");
        this.value = json.isNull("value") ? null : json.getString("value");
    }

    /**
     * A null part is skipped rather than written as JSON null, so an entry with only a key gives
     * an object with just "key".
     */
    public JSONObject getDTOJSONObject() throws JSONException {
        final JSONObject json = new JSONObject();
        if (this.key instanceof String) {
            json.put("key", this.key);
        }
        if (this.value instanceof String) {
            json.put("value", this.value);
        }
        return json;
    }

    @Override
    public String toJson() throws MclException {
        String json = null;
        try {
            // A JSONException is caught here and leaves json null, so a failure returns null
            // rather than throwing.
            json = getDTOJSONObject().toString();
        } catch (JSONException e) {
            // this should never happen
        }

        return json;
    }

    /**
     * Text that parses but lacks both keys still returns an entry, with both parts null.
     */
    public static MclEntry fromJson(String json) throws MclException {
        MclEntry object = null;
        try {
            JSONObject dtoJSONObject = new JSONObject(json);
            object = new MclEntry(dtoJSONObject);
        } catch (JSONException e) {
            // invalid JSON yields null
        }

        return object;
    }

    /* overriden methods */

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Key is folded in before value, so key "a" with a null value gives (31 + 97) * 31 = 3968,
        // while a null key with value "a" gives 961 + 97 = 1058.
        result = prime * result + ((this.key == null) ? 0 : this.key.hashCode());
        result = prime * result + ((this.value == null) ? 0 : this.value.hashCode());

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

        // Key is compared first, then value; null equals only null.
        final MclEntry other = (MclEntry) obj;
        if (this.key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!this.key.equals(other.key)) {
            return false;
        }
        if (this.value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!this.value.equals(other.value)) {
            return false;
        }

        return true;
    }

}
