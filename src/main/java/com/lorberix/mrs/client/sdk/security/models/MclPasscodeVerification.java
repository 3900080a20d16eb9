/*
 * Carries a passcode verification request: msisdn, email, passcode, twk and PIN length. Input
 * comes through the JSONObject constructor and fromJson, and output goes through getDTOJSONObject
 * and toJson. Absent or null keys become null fields, and null fields are left out of the output.
 * isValid requires passcode, twk and pinLength, while msisdn and email may both be null.
 */
package com.lorberix.mrs.client.sdk.security.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclPasscodeVerification extends MclBaseDto {

    /**
     * msisdn and email are optional because isValid does not check them.
     */
    private String msisdn;
    private String email;
    private String passcode;
    private String twk;
    private Integer pinLength;
    
    
    
    public String getMsisdn() {
        return msisdn;
    }

    public String getEmail() {
        return email;
    }

    public String getPasscode() {
        return passcode;
    }

    public String getTwk() {
        return twk;
    }

    public Integer getPinLength() {
        return pinLength;
    }

    
    
    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public void setTwk(String twk) {
        this.twk = twk;
    }

    public void setPinLength(Integer pinLength) {
        this.pinLength = pinLength;
    }
    
    public MclPasscodeVerification() { 
    }
    
    @Override
    public boolean isValid() {
        // Only presence is checked, so a pinLength of 0 or an empty passcode string still counts
        // as valid.
        return this.passcode != null && this.twk != null && this.pinLength != null;
    }
    
    public MclPasscodeVerification(JSONObject sourceObj) throws JSONException {
        super();
        this.msisdn = (!sourceObj.isNull("msisdn") ? sourceObj.getString("msisdn") : null);
        this.email = (!sourceObj.isNull("email") ? sourceObj.getString("email") : null);
        this.passcode = (!sourceObj.isNull("passcode") ? sourceObj.getString("passcode") : null);
        this.twk = (!sourceObj.isNull("twk") ? sourceObj.getString("twk") : null);
        // The null branch keeps pinLength null, and otherwise getInt's primitive result is boxed.
        this.pinLength = (!sourceObj.isNull("pinLength") ? sourceObj.getInt("pinLength") : null);
    }

    public JSONObject getDTOJSONObject() throws JSONException {
        JSONObject destinationObj = new JSONObject();
        // Each string key is written only when its field is set, so the output has no JSON nulls.
        if (this.msisdn instanceof String ) {
            destinationObj.put("msisdn", this.msisdn);
        }
        if (this.email instanceof String ) {
            destinationObj.put("email", this.email);
        }
        if (this.passcode instanceof String ) {
            destinationObj.put("passcode", this.passcode);
        }
        if (this.twk instanceof String ) {
            destinationObj.put("twk", this.twk);
        }
        // No check is needed here because put with a null value removes the key, so a null
        // pinLength is left out just like the strings above.
        destinationObj.put("pinLength", this.pinLength);
        return destinationObj;
    }

    @Override
    public String toJson() throws MclException {
        String response = null;
        try {
            response = this.getDTOJSONObject().toString();
        } catch (JSONException exception) {

        }
        return response;
    }

    /**
     * Returns null, not an exception, on malformed JSON or a field of the wrong type.
     */
    public static MclPasscodeVerification fromJson(String json) throws MclException {
        MclPasscodeVerification response = null;
        try {
            JSONObject sourceObj = new JSONObject(json);
            response = new MclPasscodeVerification(sourceObj);
        } catch (JSONException exception) {

        }
        return response;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds all five fields in order with multiplier 31. An instance with only pinLength 4 set
        // hashes to 31^5+4 = 28629155.
        result = prime * result + ((msisdn == null) ? 0 : msisdn.hashCode());
        result = prime * result + ((email == null) ? 0 : email.hashCode());
        result = prime * result + ((passcode == null) ? 0 : passcode.hashCode());
        result = prime * result + ((twk == null) ? 0 : twk.hashCode());
        result = prime * result + ((pinLength == null) ? 0 : pinLength.hashCode());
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Compares every field, including passcode, in the same order as hashCode.
        MclPasscodeVerification other = (MclPasscodeVerification) obj;
        if (msisdn == null) {
            if (other.msisdn != null) {
                return false;
            }
        } else if (!msisdn.equals(other.msisdn)) {
            return false;
        }
        if (email == null) {
            if (other.email != null) {
                return false;
            }
        } else if (!email.equals(other.email)) {
            return false;
        }
        if (passcode == null) {
            if (other.passcode != null) {
                return false;
            }
        } else if (!passcode.equals(other.passcode)) {
            return false;
        }
        if (twk == null) {
            if (other.twk != null) {
                return false;
            }
        } else if (!twk.equals(other.twk)) {
            return false;
        }
        if (pinLength == null) {
            if (other.pinLength != null) {
                return false;
            }
        } else if (!pinLength.equals(other.pinLength)) {
            return false;
        }
        return true;
    }

}
