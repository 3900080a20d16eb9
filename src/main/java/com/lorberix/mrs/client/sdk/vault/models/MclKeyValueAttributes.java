/*
 * Wraps an array of MclEntry pairs carried under the JSON key "entry" and converts it to and from
 * JSON text. The JSONObject constructor builds one MclEntry per element, keeping input order, and
 * getDTOJSONObject writes each entry's own JSON object back in the same order. Duplicate keys stay
 * as separate elements, since nothing here merges entries or looks them up by key. A null array
 * produces no "entry" key, and equality compares the arrays element by element.
 */
package com.lorberix.mrs.client.sdk.vault.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclKeyValueAttributes extends MclBaseDto {

    /**
     * Null means no array was read or set; getEntry and setEntry pass this same reference in and
     * out.
     */
    private MclEntry[] entries;

    public MclEntry[] getEntry() {
        return this.entries;
    }

    public void setEntry(MclEntry[] entries) {
        this.entries = entries;
    }

    public MclKeyValueAttributes() {

    }

    @Override
    public boolean isValid() {
        return true;
    }

    public MclKeyValueAttributes(final JSONObject json) throws JSONException {
        this.entries = null;
        if (!json.isNull("entry")) {
            if (json.getString("entry") instanceof String) {
                // The value's string is parsed into a JSONArray whose elements must each be JSON
                // objects; any JSONException propagates, so fromJson yields null rather than a
                // partial array.
                JSONArray j_entrys = new JSONArray(json.getString("entry"));
                // The array is sized from the parsed length, so entry i keeps the position it had
                // in the input.
                this.entries = new MclEntry[j_entrys.length()];
                for (int i = 0; i < j_entrys.length(); i++)
                {
                    MclEntry obj = new MclEntry(j_entrys.getJSONObject(i));
                    this.entries[i] = obj;
                }
            }
        }
    }

    public JSONObject getDTOJSONObject() throws JSONException {
        final JSONObject json = new JSONObject();
        JSONArray j_entrys = new JSONArray();
        // A null array leaves the key out, while an empty array still writes "entry":[]; every
        // element must be non-null, because its getDTOJSONObject is called directly.
        if (this.entries instanceof MclEntry[]) {
            for (int i = 0; i < this.entries.length; i++)
            {
                j_entrys.put(this.entries[i].getDTOJSONObject());
            }
            json.put("entry", j_entrys);
        }
        return json;
    }

    @Override
    public String toJson() throws MclException {
        String json = null;
        try {
            json = getDTOJSONObject().toString();
        } catch (JSONException e) {
            // this should never happen
        }

        return json;
    }

    public static MclKeyValueAttributes fromJson(String json) throws MclException {
        MclKeyValueAttributes object = null;
        try {
            JSONObject dtoJSONObject = new JSONObject(json);
            object = new MclKeyValueAttributes(dtoJSONObject);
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
        // An array holding one entry with both parts null has Arrays.hashCode 31*1 + 961 = 992, so
        // this returns 31 + 992 = 1023.
        result = prime * result + (Arrays.hashCode(this.entries));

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

        final MclKeyValueAttributes other = (MclKeyValueAttributes) obj;
        // Arrays.equals calls MclEntry.equals position by position, so the same entries in a
        // different order are not equal.
        if (!Arrays.equals(this.entries, other.entries)) {
            return false;
        }

        return true;
    }

}
