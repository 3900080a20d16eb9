/*
 * Holds a credential challenge answer as a DTO that maps to and from a JSON object: encrypted
 * passcode, twk, PIN length, an array of MclAnswer entries, guid and key version. The JSONObject
 * constructor and fromJson read JSON into the fields, and getDTOJSONObject and toJson write them
 * back out. Both directions hand each answers element to MclAnswer, through its JSONObject
 * constructor or its getDTOJSONObject. equals and hashCode cover all six fields and compare the
 * answers array element by element, so their result also depends on MclAnswer's own equality.
 */
package com.lorberix.mrs.client.sdk.security.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclCredentialChallengeAnswer extends MclBaseDto {

    private String encryptedPasscode;
    private String twk;
    private Integer pinLength;
    /**
     * May be null, and getDTOJSONObject then leaves out the answers key, while an empty array is
     * written as [].
     */
    private MclAnswer[] answers;
    private String guid;
    private String keyVersion;

    
    
    public String getEncryptedPasscode() {
        return encryptedPasscode;
    }

    public String getTwk() {
        return twk;
    }

    public Integer getPinLength() {
        return pinLength;
    }

    public MclAnswer[] getAnswers() {
        return answers;
    }

    public String getGuid() {
        return guid;
    }

    public String getKeyVersion() {
        return keyVersion;
    }

    
    
    public void setEncryptedPasscode(String encryptedPasscode) {
        this.encryptedPasscode = encryptedPasscode;
    }

    public void setTwk(String twk) {
        this.twk = twk;
    }

    public void setPinLength(Integer pinLength) {
        this.pinLength = pinLength;
    }

    public void setAnswers(MclAnswer[] answers) {
        this.answers = answers;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setKeyVersion(String keyVersion) {
        this.keyVersion = keyVersion;
    }
    
    public MclCredentialChallengeAnswer() { 
    }
    
    /**
     * No field is required here, so every instance reports valid.
     */
    @Override
    public boolean isValid() {
        return true;
    }
    
    public MclCredentialChallengeAnswer(JSONObject sourceObj) throws JSONException {
        super();
        // Each scalar is read only when its key is present and not JSON null, because isNull is
        // true for both a missing key and an explicit null; either case leaves the field null.
        this.encryptedPasscode = (!sourceObj.isNull("encryptedPasscode") ? sourceObj.getString("encryptedPasscode") : null);
        this.twk = (!sourceObj.isNull("twk") ? sourceObj.getString("twk") : null);
        // getInt gives a primitive that is boxed into the Integer field, and the null branch keeps
        // an absent value null.
        this.pinLength = (!sourceObj.isNull("pinLength") ? sourceObj.getInt("pinLength") : null);
        // Handling arrays
        this.answers = null;
        // The text of the answers value is fetched with getString and parsed again as a JSONArray,
        // and a JSONException from either call leaves this constructor.
        if (!sourceObj.isNull("answers") && sourceObj.getString("answers") instanceof String ) {
            JSONArray jsonArrayanswers = new JSONArray(sourceObj.getString("answers"));
            // The target array is sized to the parsed length before filling, so JSON element i
            // lands at index i; for example, a three-element array fills answers[0] to answers[2].
            answers = new MclAnswer[jsonArrayanswers.length()];
            for (int iterator = 0; iterator < jsonArrayanswers.length(); iterator++) {
                // Each element must be a JSON object, otherwise getJSONObject throws JSONException
                // and the whole parse stops instead of skipping that entry.
                MclAnswer concreteChildanswers = new MclAnswer(jsonArrayanswers.getJSONObject(iterator));
                answers[iterator] = concreteChildanswers;
            }
        }
        this.guid = (!sourceObj.isNull("guid") ? sourceObj.getString("guid") : null);
        this.keyVersion = (!sourceObj.isNull("keyVersion") ? sourceObj.getString("keyVersion") : null);
    }

    /**
     * Null strings are skipped, so their keys are absent from the output instead of being written
     * as JSON null.
     */
    public JSONObject getDTOJSONObject() throws JSONException {
        JSONObject destinationObj = new JSONObject();
        if (this.encryptedPasscode instanceof String ) {
            destinationObj.put("encryptedPasscode", this.encryptedPasscode);
        }
        if (this.twk instanceof String ) {
            destinationObj.put("twk", this.twk);
        }
        // This is written with no check, but org.json's put with a null value removes the key, so
        // a null pinLength is also absent.
        destinationObj.put("pinLength", this.pinLength);
        JSONArray jsonArrayanswers = new JSONArray();
        // instanceof is false for null, so a null answers array leaves out the key; elements must
        // be non-null because each one's getDTOJSONObject is called.
        if (this.answers instanceof MclAnswer[]) { 
            for (int i = 0; i < this.answers.length; i++) {
                jsonArrayanswers.put(this.answers[i].getDTOJSONObject());
            }
            destinationObj.put("answers", jsonArrayanswers);
        }
        if (this.guid instanceof String ) {
            destinationObj.put("guid", this.guid);
        }
        if (this.keyVersion instanceof String ) {
            destinationObj.put("keyVersion", this.keyVersion);
        }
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
     * Returns null when the text is not a JSON object or any field fails to parse, so callers
     * check for null instead of catching an exception.
     */
    public static MclCredentialChallengeAnswer fromJson(String json) throws MclException {
        MclCredentialChallengeAnswer response = null;
        try {
            JSONObject sourceObj = new JSONObject(json);
            response = new MclCredentialChallengeAnswer(sourceObj);
        } catch (JSONException exception) {

        }
        return response;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order with multiplier 31, and null fields add 0, so an
        // instance with every field null hashes to 31^6 = 887503681.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((encryptedPasscode == null) ? 0 : encryptedPasscode.hashCode());
        result = prime * result + ((twk == null) ? 0 : twk.hashCode());
        result = prime * result + ((pinLength == null) ? 0 : pinLength.hashCode());
        // Arrays.hashCode mixes each element's hashCode, matching the element-wise Arrays.equals
        // used in equals, and a null array hashes to 0.
        result = prime * result + Arrays.hashCode(answers);
        result = prime * result + ((guid == null) ? 0 : guid.hashCode());
        result = prime * result + ((keyVersion == null) ? 0 : keyVersion.hashCode());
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
        // Uses getClass instead of instanceof, so a subclass instance never equals this one even
        // when all fields match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        MclCredentialChallengeAnswer other = (MclCredentialChallengeAnswer) obj;
        if (encryptedPasscode == null) {
            if (other.encryptedPasscode != null) {
                return false;
            }
        } else if (!encryptedPasscode.equals(other.encryptedPasscode)) {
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
        // Arrays.equals treats two null arrays as equal and otherwise compares the elements in
        // order with their equals.
        if (!Arrays.equals(answers, other.answers)) {
            return false;
        }
        if(this.guid == null) {
            if(other.guid != null) {
                return false;
            }
        } else if(!guid.equals(other.guid)) {
            return false;
        }
        if(this.keyVersion == null) {
            if(other.keyVersion != null) {
                return false;
            }
        } else if(!keyVersion.equals(other.keyVersion)) {
            return false;
        }
        return true;
    }

}
