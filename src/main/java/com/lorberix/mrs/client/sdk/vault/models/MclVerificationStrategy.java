/*
 * Holds two optional strings, tranDigitSeq1 and tranDigitSeq2, and converts them to and from JSON
 * text under the same key names. isValid requires only the first to be present. Parsing runs from
 * fromJson through the JSONObject constructor and output from toJson through getDTOJSONObject,
 * with null fields left out; equals and hashCode cover both strings.
 */
package com.lorberix.mrs.client.sdk.vault.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclVerificationStrategy extends MclBaseDto {

    private String tranDigitSeq1;

    private String tranDigitSeq2;

    public String getTranDigitSeq1() {
        return this.tranDigitSeq1;
    }

    public String getTranDigitSeq2() {
        return this.tranDigitSeq2;
    }

    public void setTranDigitSeq1(String tranDigitSeq1) {
        this.tranDigitSeq1 = tranDigitSeq1;
    }

    public void setTranDigitSeq2(String tranDigitSeq2) {
        this.tranDigitSeq2 = tranDigitSeq2;
    }

    public MclVerificationStrategy() {

    }

    @Override
    public boolean isValid() {
        // Only presence is tested, not content, so an empty first sequence is valid and the second
        // may be null.
        return (this.tranDigitSeq1 != null);
    }

    /**
     * isValid is not called here, so JSON without tranDigitSeq1 still builds an object, whose
     * isValid is then false.
     */
    public MclVerificationStrategy(final JSONObject json) throws JSONException {
        this.tranDigitSeq1 = json.isNull("tranDigitSeq1") ? null : json.getString("tranDigitSeq1");
        this.tranDigitSeq2 = json.isNull("tranDigitSeq2") ? null : json.getString("tranDigitSeq2");
    }

    public JSONObject getDTOJSONObject() throws JSONException {
        final JSONObject json = new JSONObject();
        // A null field is skipped rather than written as JSON null, so an instance with only
        // tranDigitSeq1 set gives a one-key object.
        if (this.tranDigitSeq1 instanceof String) {
            json.put("tranDigitSeq1", this.tranDigitSeq1);
        }
        if (this.tranDigitSeq2 instanceof String) {
            json.put("tranDigitSeq2", this.tranDigitSeq2);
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
     * A returned object is not validated, so callers needing tranDigitSeq1 must still call
     * isValid.
     */
    public static MclVerificationStrategy fromJson(String json) throws MclException {
        MclVerificationStrategy object = null;
        try {
            JSONObject dtoJSONObject = new JSONObject(json);
            object = new MclVerificationStrategy(dtoJSONObject);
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
        // With both fields null this gives 961; setting only tranDigitSeq2 to "1" adds its hash of
        // 49, giving 1010.
        result = prime * result + ((this.tranDigitSeq1 == null) ? 0 : this.tranDigitSeq1.hashCode());
        result = prime * result + ((this.tranDigitSeq2 == null) ? 0 : this.tranDigitSeq2.hashCode());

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

        final MclVerificationStrategy other = (MclVerificationStrategy) obj;
        // The first sequence is compared before the second; null equals only null.
        if (this.tranDigitSeq1 == null) {
            if (other.tranDigitSeq1 != null) {
                return false;
            }
        } else if (!this.tranDigitSeq1.equals(other.tranDigitSeq1)) {
            return false;
        }
        if (this.tranDigitSeq2 == null) {
            if (other.tranDigitSeq2 != null) {
                return false;
            }
        } else if (!this.tranDigitSeq2.equals(other.tranDigitSeq2)) {
            return false;
        }

        return true;
    }

}
