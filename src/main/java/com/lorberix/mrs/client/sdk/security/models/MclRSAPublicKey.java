/*
 * Holds the parts of an RSA public key as strings (exponent, modulus and key version) and maps
 * them to and from a JSON object with those three keys. The values are passed through as text with
 * no decoding, so they keep whatever encoding the JSON carries. isValid requires all three parts,
 * and equals and hashCode compare all three.
 */
package com.lorberix.mrs.client.sdk.security.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclRSAPublicKey extends MclBaseDto {

    /**
     * Kept as text; nothing in this class turns it into a number.
     */
    private String exponent;
    private String modulus;
    private String keyVersion;

    
    
    public String getExponent() {
        return exponent;
    }

    public String getModulus() {
        return modulus;
    }

    public String getKeyVersion() {
        return keyVersion;
    }

    
    
    public void setExponent(String exponent) {
        this.exponent = exponent;
    }

    public void setModulus(String modulus) {
        this.modulus = modulus;
    }

    public void setKeyVersion(String keyVersion) {
        this.keyVersion = keyVersion;
    }
    
    public MclRSAPublicKey() { 
    }
    
    @Override
    public boolean isValid() {
        // Only null is checked, so an empty string still passes.
        return this.exponent != null && this.modulus != null && this.keyVersion != null;
    }
    
    public MclRSAPublicKey(JSONObject sourceObj) throws JSONException {
        super();
        // isNull covers both a missing key and an explicit JSON null, leaving the field null in
        // either case.
        this.exponent = (!sourceObj.isNull("exponent") ? sourceObj.getString("exponent") : null);
        this.modulus = (!sourceObj.isNull("modulus") ? sourceObj.getString("modulus") : null);
        this.keyVersion = (!sourceObj.isNull("keyVersion") ? sourceObj.getString("keyVersion") : null);
    }

    public JSONObject getDTOJSONObject() throws JSONException {
        JSONObject destinationObj = new JSONObject();
        // Null parts are left out, so a partly filled key gives an object without those keys, and
        // parsing that output with fromJson gives back the same nulls.
        if (this.exponent instanceof String ) {
            destinationObj.put("exponent", this.exponent);
        }
        if (this.modulus instanceof String ) {
            destinationObj.put("modulus", this.modulus);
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
     * Returns null when the text is not a JSON object or a field cannot be read.
     */
    public static MclRSAPublicKey fromJson(String json) throws MclException {
        MclRSAPublicKey response = null;
        try {
            JSONObject sourceObj = new JSONObject(json);
            response = new MclRSAPublicKey(sourceObj);
        } catch (JSONException exception) {

        }
        return response;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds exponent, modulus and keyVersion in that order with multiplier 31; with all three
        // null the result is 31^3 = 29791.
        result = prime * result + ((exponent == null) ? 0 : exponent.hashCode());
        result = prime * result + ((modulus == null) ? 0 : modulus.hashCode());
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        // The getClass check above means this cast only ever sees an MclRSAPublicKey itself, never
        // a subclass.
        MclRSAPublicKey other = (MclRSAPublicKey) obj;
        if (exponent == null) {
            if (other.exponent != null) {
                return false;
            }
        } else if (!exponent.equals(other.exponent)) {
            return false;
        }
        if (modulus == null) {
            if (other.modulus != null) {
                return false;
            }
        } else if (!modulus.equals(other.modulus)) {
            return false;
        }
        if (keyVersion == null) {
            if (other.keyVersion != null) {
                return false;
            }
        } else if (!keyVersion.equals(other.keyVersion)) {
            return false;
        }
        return true;
    }

}
