/*
 * Represents a location provider by a string id and a name, with the same JSON mapping as the
 * other record DTOs: non-null fields are written as "id" and "name" and read back only when those
 * keys exist. ProvidersDto calls toJson(stringer) and fromJson(null, text) on each element of its
 * list.
 */
package com.lorberix.mrs.client.android.sdk.location.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ProviderTypeDto extends MclBaseDto {
    
    /**
     * The id is a string, so optString keeps a numeric id from the JSON as its text form.
     */
    private String id;
    private String name;
    

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProviderTypeDto() {
    }

    @Override
    public String toJson() throws MclException {
        return toJson(null);
    }

    /**
     * This shared-stringer form is how ProvidersDto writes each provider into its
     * "locationProviders" array; the string returned in that case is all the text written to the
     * stringer so far.
     */
    public String toJson(JSONStringer stringer) throws MclException {
        // Create a new JSONStringer if not supplied
        if (stringer == null) {
            stringer = new JSONStringer();
        }
        // Try to stringify this object
        try {
            stringer.object();
            // Stringify id
            if (id != null) {
                stringer.key("id").value(id);
            }
            // Stringify name
            if (name != null) {
                stringer.key("name").value(name);
            }
            stringer.endObject();
        } 
        catch (JSONException e) {
            // JSONException
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return stringer.toString();
    }

    public static ProviderTypeDto fromJson(String json) throws MclException {
         return fromJson(null, json);
    }

    /**
     * Starting from a fresh instance (dto null), any key absent from json leaves the matching
     * field null, and toJson then leaves it out again; for example, {"id":"p1"} yields id "p1" and
     * name null.
     */
    public static ProviderTypeDto fromJson(ProviderTypeDto dto, String json) throws MclException {
        // Return null if json string is not specified
        if (json == null) {
            return null;
        }
        // Create object if not supplied
        if (dto == null) {
            dto = new ProviderTypeDto();
        }
        try {
            // Parse json string
            JSONObject jsonObject = new JSONObject(json);
            // Parse id
            if (jsonObject.has("id")) {
                dto.id = jsonObject.optString("id");
            }
            // Parse name
            if (jsonObject.has("name")) {
                dto.name = jsonObject.optString("name");
            }
        }
        catch (JSONException e) {
            // JSONException
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return dto;
    }
    
}
