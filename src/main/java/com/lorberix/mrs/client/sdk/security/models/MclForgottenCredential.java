/*
 * Wraps a single MclCodeEnum value as a DTO stored under the JSON key code. On input the text is
 * turned into the enum with MclCodeEnum.getInstance, and on output the enum is turned back into
 * text with getCodeEnum; an instance counts as valid only when a code is set.
 */
package com.lorberix.mrs.client.sdk.security.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclForgottenCredential extends MclBaseDto {

    private MclCodeEnum code;
    
    
    
    public MclCodeEnum getCode() {
        return code;
    }

    
    
    public void setCode(MclCodeEnum code) {
        this.code = code;
    }
    
    public MclForgottenCredential() { 
    }
    
    @Override
    public boolean isValid() {
        return code != null;
    }
    
    public MclForgottenCredential(JSONObject sourceObj) throws JSONException {
        super();
        // A missing key or JSON null leaves code null, which makes isValid false.
        this.code = (!sourceObj.isNull("code") ? MclCodeEnum.getInstance(sourceObj.getString("code")) : null);
    }

    public JSONObject getDTOJSONObject() throws JSONException {
        JSONObject destinationObj = new JSONObject();
        // When code is null the result is an empty object, {}.
        if (this.code instanceof MclCodeEnum ) {
            destinationObj.put("code", this.code.getCodeEnum());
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
     * Returns null instead of throwing when the text is not a JSON object or the code cannot be
     * read.
     */
    public static MclForgottenCredential fromJson(String json) throws MclException {
        MclForgottenCredential response = null;
        try {
            JSONObject sourceObj = new JSONObject(json);
            response = new MclForgottenCredential(sourceObj);
        } catch (JSONException exception) {

        }
        return response;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With code null the result is 31*1+0 = 31.
        result = prime * result + ((code == null) ? 0 : code.hashCode());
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
        MclForgottenCredential other = (MclForgottenCredential) obj;
        if(this.code == null) {
            if(other.code != null) {
                return false;
            }
        } else if(!code.equals(other.code)) {
            return false;
        }
        return true;
    }

}
