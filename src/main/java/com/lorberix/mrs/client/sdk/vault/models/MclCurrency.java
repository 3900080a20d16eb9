/*
 * Wraps a single optional string stored under "isoCode" and converts it to and from JSON text;
 * null is written as an absent key and read back from an absent or JSON-null key. Every instance
 * is valid, and equality and hashing depend only on that one string.
 */
package com.lorberix.mrs.client.sdk.vault.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclCurrency extends MclBaseDto {

    private String isoCode;

    public String getIsoCode() {
        return this.isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public MclCurrency() {

    }

    @Override
    public boolean isValid() {
        return true;
    }

    public MclCurrency(final JSONObject json) throws JSONException {
        // isNull covers both a missing key and an explicit null, so {} and {"isoCode":null} both
        // give a null code.
        this.isoCode = json.isNull("isoCode") ? null : json.getString("isoCode");
    }

    public JSONObject getDTOJSONObject() throws JSONException {
        final JSONObject json = new JSONObject();
        // Because a null code is skipped, toJson returns {} for an empty instance.
        if (this.isoCode instanceof String) {
            json.put("isoCode", this.isoCode);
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
     * The code's text is kept exactly as parsed, with no check of its length or case.
     */
    public static MclCurrency fromJson(String json) throws MclException {
        MclCurrency object = null;
        try {
            JSONObject dtoJSONObject = new JSONObject(json);
            object = new MclCurrency(dtoJSONObject);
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
        // A null code hashes to 31; "EUR" has String hash 69026, so it gives 31 + 69026 = 69057.
        result = prime * result + ((this.isoCode == null) ? 0 : this.isoCode.hashCode());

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

        // The exact class check keeps subclass instances unequal, so equals stays symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }

        final MclCurrency other = (MclCurrency) obj;
        if (this.isoCode == null) {
            if (other.isoCode != null) {
                return false;
            }
        } else if (!this.isoCode.equals(other.isoCode)) {
            return false;
        }

        return true;
    }

}
