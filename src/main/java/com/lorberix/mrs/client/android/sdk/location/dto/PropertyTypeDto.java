/*
 * Carries one property/value pair of strings and maps it to and from a JSON object with keys
 * "property" and "value". Null fields are left out when writing, and absent keys leave fields
 * untouched when reading, so fromJson with an existing dto merges into it. JSON errors are
 * rethrown as MclException with code -9999.
 */
package com.lorberix.mrs.client.android.sdk.location.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class PropertyTypeDto extends MclBaseDto {
    
    private String property;
    private String value;
    

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public PropertyTypeDto() {
    }

    @Override
    public String toJson() throws MclException {
        return toJson(null);
    }

    /**
     * Passing null creates a stringer, and the result is a standalone object such as
     * {"property":"floor","value":"2"}; passing a stringer appends the object at its current
     * position, so a value must be allowed there.
     */
    public String toJson(JSONStringer stringer) throws MclException {
        // Create a new JSONStringer if not supplied
        if (stringer == null) {
            stringer = new JSONStringer();
        }
        // Try to stringify this object
        try {
            stringer.object();
            // Stringify property
            if (property != null) {
                stringer.key("property").value(property);
            }
            // Stringify value
            if (value != null) {
                stringer.key("value").value(value);
            }
            // With both fields null the output is the empty object {}.
            stringer.endObject();
        } 
        catch (JSONException e) {
            // JSONException
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return stringer.toString();
    }

    public static PropertyTypeDto fromJson(String json) throws MclException {
         return fromJson(null, json);
    }

    /**
     * A null json returns null even when a dto is supplied, and that dto is left unchanged.
     */
    public static PropertyTypeDto fromJson(PropertyTypeDto dto, String json) throws MclException {
        // Return null if json string is not specified
        if (json == null) {
            return null;
        }
        // Create object if not supplied
        if (dto == null) {
            dto = new PropertyTypeDto();
        }
        try {
            // Parse json string
            JSONObject jsonObject = new JSONObject(json);
            // Parse property
            if (jsonObject.has("property")) {
                // optString returns the value as text, so a non-string value such as the number 2
                // is stored as "2".
                dto.property = jsonObject.optString("property");
            }
            // Parse value
            if (jsonObject.has("value")) {
                dto.value = jsonObject.optString("value");
            }
        }
        catch (JSONException e) {
            // JSONException
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return dto;
    }
    
}
