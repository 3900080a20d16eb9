/*
 * Holds a customer identifier key and value and converts them to and from a JSON object with
 * fields "key" and "value". toJson writes into a new or caller-supplied JSONStringer, and fromJson
 * parses text into a new or caller-supplied instance. Any JSONException becomes an MclException
 * with code -9999.
 */
package com.lorberix.mrs.client.android.sdk.common.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class CustomerIdentifierDto extends MclBaseDto {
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
        return CustomerIdentifierDto.this.toJson(null);
    }
    
    /**
     * Passing a stringer lets an enclosing DTO embed this object inside its own JSON. Null fields
     * are omitted, so a DTO with both fields null is written as {}.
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
    
    public static CustomerIdentifierDto fromJson(String json) throws MclException {
        return CustomerIdentifierDto.fromJson(null, json);
    }
    
    /**
     * Null text gives null. Otherwise only keys present in the JSON overwrite fields, so a reused
     * instance keeps its old values for absent keys. Malformed text throws MclException -9999, and
     * the parse detail is dropped.
     */
    public static CustomerIdentifierDto fromJson(CustomerIdentifierDto customerIdentifier, String json) throws MclException {
        if (json == null) {
            return null;
        }
        if (customerIdentifier == null) {
            customerIdentifier = new CustomerIdentifierDto();
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("key")) {
                customerIdentifier.key = object.optString("key");
            }
            if (object.has("value")) {
                customerIdentifier.value = object.optString("value");
            }
        } catch (JSONException e) {
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return customerIdentifier;
    }
    
    @Override
    public boolean isValid() {
        return true;
    }

}
