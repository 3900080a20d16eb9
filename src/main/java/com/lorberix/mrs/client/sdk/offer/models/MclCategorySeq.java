/*
 * Carries a list of category code strings to and from JSON under the categoryCode key. The
 * JSONObject constructor and fromJson read the list, getDTOJSONObject and toJson write it back,
 * and equals and hashCode compare array contents. isValid reports whether the array is set, and an
 * unset array is dropped from the output.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclCategorySeq extends MclBaseDto {

    public String[] getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String[] categoryCode) {
        this.categoryCode = categoryCode;
    }

    private String[] categoryCode;

    public MclCategorySeq() {
    }

    /**
     * Check validity of MclCategorySeq data model.
     *
     * @return true if valid
     */


    public boolean isValid() {

        return (null != categoryCode);

    }

    public MclCategorySeq(JSONObject json) throws JSONException {

        this.categoryCode = null;

        // The key's value is taken as a string and parsed again as a JSON array, so ["A","B"]
        // yields two codes. A missing or null key keeps the field null.
        if (!json.isNull("categoryCode") && json.getString("categoryCode") instanceof String) {
            final JSONArray temp = new JSONArray(json.getString("categoryCode"));
            this.categoryCode = new String[temp.length()];
            for (int i = 0; i < temp.length(); i++) {
                this.categoryCode[i] = temp.getString(i);
            }
        }
    }

    public JSONObject getDTOJSONObject() throws JSONException {

        final JSONObject json = new JSONObject();
        final JSONArray temp = new JSONArray();

        // A null array skips the key entirely, while an empty array writes categoryCode as [].
        if (this.categoryCode instanceof String[]) {
            for (int i = 0; i < this.categoryCode.length; i++) {
                temp.put(this.categoryCode[i]);
            }

            json.put("categoryCode", temp);
        }
        return json;
    }

    /**
     * The annotation shows that MclBaseDto declares toJson. Parse errors are swallowed, and the
     * result is then null.
     */
    @Override
    public String toJson() throws MclException {
        String json = null;
        try {
            json = this.getDTOJSONObject().toString();
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * Returns null for malformed JSON instead of throwing.
     */
    public static MclCategorySeq fromJson(String json) throws MclException {
        MclCategorySeq r = null;
        try {
            r = new MclCategorySeq(new JSONObject(json));
        } catch (JSONException e) {
        }
        return r;
    }

    /**
     * Starts from 1 and multiplies by 31 so the result agrees with equals: equal arrays give equal
     * hashes. A null array contributes 0, so the hash is 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(categoryCode);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;

        if (this != obj) {
            if (obj == null) {
                result = false;
            } else if (getClass() != obj.getClass()) {
                result = false;
            } else {
                final MclCategorySeq other = (MclCategorySeq) obj;
                if (!Arrays.equals(categoryCode, other.categoryCode)) {
                    result = false;
                }
            }
        }
        return result;
    }
}
