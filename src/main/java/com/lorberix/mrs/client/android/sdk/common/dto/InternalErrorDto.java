/*
 * Holds an error code and message as strings plus a list of key-value parameters, and converts all
 * three to and from JSON. The list starts empty and is written as an array only when it has
 * entries. Each entry goes through KeyValuePairTypeDto, on the same stringer when writing and from
 * each array element's text when parsing. ErrorDto embeds this object under "error".
 */
package com.lorberix.mrs.client.android.sdk.common.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class InternalErrorDto extends MclBaseDto {
    /**
     * Kept as the string received in JSON, not converted to an int.
     */
    private String errorCode;
    private String errorMsg;
    /**
     * Starts as an empty list, so toJson can call size() on a fresh instance. The getter returns
     * this live list, so adding to it changes what toJson writes.
     */
    private ArrayList<KeyValuePairTypeDto> providerErrorMsgParameters = new ArrayList<KeyValuePairTypeDto>();
    
    public String getErrorCode(){
        return this.errorCode;
    }
    
    public void setErrorCode( String errorCode){
        this.errorCode = errorCode;
    }
    
    public String getErrorMsg(){
        return this.errorMsg;
    }
    
    public void setErrorMsg( String errorMsg){
        this.errorMsg = errorMsg;
    }
    
    public ArrayList<KeyValuePairTypeDto> getProviderErrorMsgParameters(){
        return this.providerErrorMsgParameters;
    }
    
    public void setProviderErrorMsgParameters( ArrayList<KeyValuePairTypeDto> providerErrorMsgParameters){
        this.providerErrorMsgParameters = providerErrorMsgParameters;
    }
    
    @Override
    public String toJson() throws MclException {
        return InternalErrorDto.this.toJson(null);
    }
    
    public String toJson(JSONStringer stringer) throws MclException  {
        if (stringer == null) {
            stringer = new JSONStringer();
        }
        try {
            stringer.object();
            if (errorCode != null) {
                stringer.key("errorCode").value(errorCode);
            }
            if (errorMsg != null) {
                stringer.key("errorMsg").value(errorMsg);
            }
            // An empty list writes no "providerErrorMsgParameters" key at all, so an object with
            // an empty list serializes without that field.
            if (providerErrorMsgParameters.size() > 0) {
                stringer.key("providerErrorMsgParameters").array();
                for (int i = 0; i < providerErrorMsgParameters.size(); i++) {
                    providerErrorMsgParameters.get(i).toJson(stringer);
                }
                stringer.endArray();
            }
            stringer.endObject();
        } catch (JSONException e) {
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return stringer.toString();
    }
    
    public static InternalErrorDto fromJson(String json) throws MclException {
        return InternalErrorDto.fromJson(null, json);
    }
    
    public static InternalErrorDto fromJson(InternalErrorDto internalErrorDto, String json) throws MclException {
        if (json == null) {
            return null;
        }
        if (internalErrorDto == null) {
            internalErrorDto = new InternalErrorDto();
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("errorCode")) {
                internalErrorDto.errorCode = object.optString("errorCode");
            }
            if (object.has("errorMsg")) {
                internalErrorDto.errorMsg = object.optString("errorMsg");
            }
            if (object.has("providerErrorMsgParameters")) {
                // A present key always replaces the list, even when its value is not an array,
                // which leaves the list empty. For [{"key":"a","value":"b"}] the list ends with
                // one entry.
                internalErrorDto.providerErrorMsgParameters = new ArrayList<KeyValuePairTypeDto>();
                JSONArray array = object.optJSONArray("providerErrorMsgParameters");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws JSONException for an element that is not an object.
                        // That becomes MclException -9999 and stops the whole parse.
                        internalErrorDto.providerErrorMsgParameters.add(KeyValuePairTypeDto.fromJson(null, array.getJSONObject(i).toString()));
                    }
                }
            }
        } catch (JSONException e) {
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return internalErrorDto;
    }
    
    @Override
    public boolean isValid() {
        return true;
    }

}
