/*
 * Wraps a list of area code strings for JSON transfer. The JSONObject constructor and fromJson
 * read the list in, getDTOJSONObject and toJson write it out, and equals and hashCode compare it
 * by array content. A null array marks the object invalid and is left out of the written JSON.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclAreaCodeSeq extends MclBaseDto {

    public String[] getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String[] areaCode) {
        this.areaCode = areaCode;
    }

    private String[] areaCode;

    public MclAreaCodeSeq() {
    }

    /**
     * Check validity of MclAreaCodeSeq data model.
     *
     * @return true if valid
     */


    public boolean isValid() {

        // Only null fails; an empty array counts as valid.
        return (null != areaCode);

    }

    public MclAreaCodeSeq(JSONObject json) throws JSONException {

        this.areaCode = null;

        // The value is read as a string and then parsed again as a JSON array, so text such as
        // ["212","718"] gives a two-element array. An absent key or a JSON null leaves areaCode
        // null.
        if (!json.isNull("areaCode") && json.getString("areaCode") instanceof String) {
            final JSONArray temp = new JSONArray(json.getString("areaCode"));
            this.areaCode = new String[temp.length()];
            for (int i = 0; i < temp.length(); i++) {
                this.areaCode[i] = temp.getString(i);
            }
        }
    }

  
    public JSONObject getDTOJSONObject() throws JSONException {

        final JSONObject json = new JSONObject();
        final JSONArray temp = new JSONArray();

        // This test is false when areaCode is null, so the key is omitted rather than written as
        // null.
        if (this.areaCode instanceof String[]) {
            for (int i = 0; i < this.areaCode.length; i++) {
                temp.put(this.areaCode[i]);
            }

            json.put("areaCode", temp);
        }
        return json;
    }

   
    /**
     * A JSONException is swallowed and null is returned instead of throwing MclException.
     */
    public String toJson() throws MclException {
        String json = null;
        try {
            json = this.getDTOJSONObject().toString();
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * Malformed input gives null rather than an exception.
     */
    public static MclAreaCodeSeq fromJson(String json) throws MclException {
        MclAreaCodeSeq r = null;
        try {
            r = new MclAreaCodeSeq(new JSONObject(json));
        } catch (JSONException e) {
        }
        return r;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(areaCode);
        return result;
    }

    /**
     * Requires exactly the same class, so a subclass instance never equals this one. Arrays match
     * element by element, and two null arrays are equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;

        if (this != obj) {
            if (obj == null) {
                result = false;
            } else if (getClass() != obj.getClass()) {
                result = false;
            } else {
                final MclAreaCodeSeq other = (MclAreaCodeSeq) obj;
                if (!Arrays.equals(areaCode, other.areaCode)) {
                    result = false;
                }
            }
        }
        return result;
    }
}
