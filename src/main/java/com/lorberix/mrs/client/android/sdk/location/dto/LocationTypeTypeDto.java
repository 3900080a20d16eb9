/*
 * Holds one location type record (numeric id, name, icon URL, colour) and converts it to and from
 * a flat JSON object. toJson writes only the non-null fields, either into a fresh JSONStringer or
 * into one passed in by a containing DTO, so that the record lands inside that caller's open
 * array. fromJson reads the same keys to fill a new instance or update a supplied one, and turns
 * any JSONException into an MclException.
 */
package com.lorberix.mrs.client.android.sdk.location.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class LocationTypeTypeDto extends MclBaseDto {
    
    /**
     * Boxed so that null can mean "not set": a null id is left out of the JSON rather than written
     * as 0.
     */
    private Integer locationTypeId;
    private String name;
    private String iconUrl;
    private String colour;
    

    public Integer getLocationTypeID() {
        return locationTypeId;
    }
    
    public void setLocationTypeID(Integer locationTypeId) {
        this.locationTypeId = locationTypeId;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getIconURL() {
        return iconUrl;
    }
    
    public void setIconURL(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    
    public String getColour() {
        return colour;
    }
    
    public void setColour(String colour) {
        this.colour = colour;
    }
    
    @Override
    public String toJson() throws MclException {
        return toJson(null);
    }

    /**
     * A shared stringer must be at a point where a value may follow, such as inside an array
     * opened by LocationTypesDto; the returned string is then the whole text written to that
     * stringer so far, not just this object.
     */
    public String toJson(JSONStringer stringer) throws MclException {
        // Create a new JSONStringer if not supplied
        if (stringer == null) {
            stringer = new JSONStringer();
        }
        // Try to stringify this object
        try {
            stringer.object();
            // Stringify locationTypeId
            if (locationTypeId != null) {
                // The JSON key is spelled "locationTypeID" while the field is locationTypeId;
                // fromJson reads the same spelling, so both sides must change together.
                stringer.key("locationTypeID").value(locationTypeId);
            }
            // Stringify name
            if (name != null) {
                stringer.key("name").value(name);
            }
            // Stringify iconUrl
            if (iconUrl != null) {
                stringer.key("iconURL").value(iconUrl);
            }
            // Stringify colour
            if (colour != null) {
                stringer.key("colour").value(colour);
            }
            stringer.endObject();
        } 
        catch (JSONException e) {
            // JSONException
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return stringer.toString();
    }

    public static LocationTypeTypeDto fromJson(String json) throws MclException {
         return fromJson(null, json);
    }

    /**
     * With a non-null dto, a key absent from json leaves that field's earlier value in place, so
     * this overload merges json into an existing object; for example, a dto with name "Park"
     * parsed from {"colour":"red"} keeps name "Park" and gains colour "red". Malformed json text
     * throws from the JSONObject constructor and is reported as MclException.
     */
    public static LocationTypeTypeDto fromJson(LocationTypeTypeDto dto, String json) throws MclException {
        // Return null if json string is not specified
        if (json == null) {
            return null;
        }
        // Create object if not supplied
        if (dto == null) {
            dto = new LocationTypeTypeDto();
        }
        try {
            // Parse json string
            JSONObject jsonObject = new JSONObject(json);
            // Parse locationTypeId
            if (jsonObject.has("locationTypeID")) {
                // optInt converts the stored value to an int: the number 7 gives 7, the numeric
                // string "7" also gives 7, and a value that can't be read as a number gives 0
                // instead of failing.
                dto.locationTypeId = jsonObject.optInt("locationTypeID");
            }
            // Parse name
            if (jsonObject.has("name")) {
                dto.name = jsonObject.optString("name");
            }
            // Parse iconUrl
            if (jsonObject.has("iconURL")) {
                dto.iconUrl = jsonObject.optString("iconURL");
            }
            // Parse colour
            if (jsonObject.has("colour")) {
                dto.colour = jsonObject.optString("colour");
            }
        }
        catch (JSONException e) {
            // JSONException
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return dto;
    }
    
}
