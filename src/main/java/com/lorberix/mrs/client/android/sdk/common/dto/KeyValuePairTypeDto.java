/*
 * Holds one key-value pair and converts it to and from a JSON object with fields "key" and
 * "value"; InternalErrorDto uses it for each message parameter. toJson writes into a new or
 * caller-supplied JSONStringer, and fromJson fills a new or caller-supplied instance. Any
 * JSONException is rethrown as MclException -9999.
 */
package com.lorberix.mrs.client.android.sdk.common.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class KeyValuePairTypeDto extends MclBaseDto {
    private String key;
    private String value;
    
    public String getKey(){
        return this.key;
    }
    
    public void setKey( String key){
        this.key = key;
    }
    
    public String getValue(){
        return this.value;
    }
    
    public void setValue( String value){
        this.value = value;
    }
    
    @Override
    public String toJson() throws MclException {
        return KeyValuePairTypeDto.this.toJson(null);
    }
    
    /**
     * When InternalErrorDto passes its stringer, this object is appended as one array element.
     * Null fields are omitted, so a pair with only a key is written as {"key":"k"}.
     */
    public String toJson(JSONStringer stringer) throws MclException  {
        if (stringer == null) {
            stringer = new JSONStringer();
        }
        try {
            stringer.object();
            if (key != null) {
                stringer.key("key").value(key);
            }
            if (value != null) {
                stringer.key("value").value(value);
            }
            stringer.endObject();
        } catch (JSONException e) {
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return stringer.toString();
    }
    
    public static KeyValuePairTypeDto fromJson(String json) throws MclException {
        return KeyValuePairTypeDto.fromJson(null, json);
    }
    
    /**
     * Null text returns null. Absent keys leave the existing field value in a reused instance.
     * Malformed text throws MclException -9999, and the original parse message is discarded.
     */
    public static KeyValuePairTypeDto fromJson(KeyValuePairTypeDto keyValuePairType, String json) throws MclException {
        if (json == null) {
            return null;
        }
        if (keyValuePairType == null) {
            keyValuePairType = new KeyValuePairTypeDto();
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("key")) {
                keyValuePairType.key = object.optString("key");
            }
            if (object.has("value")) {
                keyValuePairType.value = object.optString("value");
            }
        } catch (JSONException e) {
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return keyValuePairType;
    }
    
    @Override
    public boolean isValid() {
        return true;
    }

}
