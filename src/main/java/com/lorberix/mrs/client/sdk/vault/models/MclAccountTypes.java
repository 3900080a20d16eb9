/*
 * Wraps an array of MclAccount objects carried under the JSON key "accountType" and converts it to
 * and from JSON text. Parsing builds one MclAccount per array element through that class's
 * JSONObject constructor, and output asks each element for its own getDTOJSONObject, so MclAccount
 * owns the element format. A null array is written as no key at all, while an empty array is
 * written as []. Equality and hashing go element by element through Arrays.equals and
 * Arrays.hashCode.
 */
package com.lorberix.mrs.client.sdk.vault.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclAccountTypes extends MclBaseDto {

    /**
     * Null means no array was read or set; the getter and setter hand over this same array
     * reference.
     */
    private MclAccount[] accountTypes;

    public MclAccount[] getAccountType() {
        return this.accountTypes;
    }

    public void setAccountType(MclAccount[] accountTypes) {
        this.accountTypes = accountTypes;
    }

    public MclAccountTypes() {

    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * The value is read with getString, and that text is parsed into a new JSONArray whose
     * elements must each be JSON objects; any JSONException propagates, so fromJson yields null
     * for the whole instance rather than a partial array.
     */
    public MclAccountTypes(final JSONObject json) throws JSONException {
        this.accountTypes = null;
        if (!json.isNull("accountType")) {
            if (json.getString("accountType") instanceof String) {
                JSONArray j_accountTypes = new JSONArray(json.getString("accountType"));
                // The array is sized from the parsed length, so index i holds input element i, in
                // input order.
                this.accountTypes = new MclAccount[j_accountTypes.length()];
                for (int i = 0; i < j_accountTypes.length(); i++)
                {
                    MclAccount obj = new MclAccount(j_accountTypes.getJSONObject(i));
                    this.accountTypes[i] = obj;
                }
            }
        }
    }

    public JSONObject getDTOJSONObject() throws JSONException {
        final JSONObject json = new JSONObject();
        JSONArray j_accountTypes = new JSONArray();
        // Only a non-null array writes the key; every element must be non-null, because its
        // getDTOJSONObject is called directly.
        if (this.accountTypes instanceof MclAccount[]) {
            for (int i = 0; i < this.accountTypes.length; i++)
            {
                j_accountTypes.put(this.accountTypes[i].getDTOJSONObject());
            }
            json.put("accountType", j_accountTypes);
        }
        return json;
    }

    @Override
    public String toJson() throws MclException {
        String json = null;
        try {
            // A JSONException, including one raised by an element's own conversion, is caught and
            // makes this return null.
            json = getDTOJSONObject().toString();
        } catch (JSONException e) {
            // this should never happen
        }

        return json;
    }

    public static MclAccountTypes fromJson(String json) throws MclException {
        MclAccountTypes object = null;
        try {
            JSONObject dtoJSONObject = new JSONObject(json);
            object = new MclAccountTypes(dtoJSONObject);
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
        // Arrays.hashCode gives 0 for a null array and 1 for an empty one, so these hash to 31 and
        // 32, matching Arrays.equals, which also tells null from empty.
        result = prime * result + (Arrays.hashCode(this.accountTypes));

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

        final MclAccountTypes other = (MclAccountTypes) obj;
        if (!Arrays.equals(this.accountTypes, other.accountTypes)) {
            return false;
        }

        return true;
    }

}
