/*
 * Wraps a list of LocationTypeTypeDto records under the JSON key "locationTypes". Serialization
 * opens one JSONStringer for the outer object and passes it to each element's toJson, so all
 * records are written into a single array in list order. Parsing reads the array back and builds
 * each element by reparsing its JSON object text through LocationTypeTypeDto.fromJson.
 */
package com.lorberix.mrs.client.android.sdk.location.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class LocationTypesDto extends MclBaseDto {
    
    private ArrayList<LocationTypeTypeDto> locationTypes;

    public ArrayList<LocationTypeTypeDto> getLocationTypes() {
        return locationTypes;
    }
    
    public void setLocationTypes(ArrayList<LocationTypeTypeDto> locationTypes) {
        this.locationTypes = locationTypes;
    }
    
    /**
     * Starting with an empty list lets toJson call size() without a null check; a null passed to
     * setLocationTypes makes toJson throw NullPointerException.
     */
    public LocationTypesDto() {
        locationTypes = new ArrayList<LocationTypeTypeDto>();
    }
    
    
    @Override
    public String toJson() throws MclException {
        return toJson(null);
    }

    public String toJson(JSONStringer stringer) throws MclException {
        // Create a new JSONStringer if not supplied
        if (stringer == null) {
            stringer = new JSONStringer();
        }
        // Try to stringify this object
        try {
            stringer.object();
            // Stringify locationTypes
            if (locationTypes.size() > 0) {
                stringer.key("locationTypes").array();
                for (int index = 0; index < locationTypes.size(); index++) {
                    // Each element writes into the shared stringer; the string it returns is
                    // ignored here.
                    locationTypes.get(index).toJson(stringer);
                }
                stringer.endArray();
            }
            stringer.endObject();
        } catch (JSONException e) {
            // JSONException
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return stringer.toString();
    }

    public static LocationTypesDto fromJson(String json) throws MclException {
         return fromJson(null, json);
    }

    public static LocationTypesDto fromJson(LocationTypesDto dto, String json) throws MclException {
        // Return null if json string is not specified
        if (json == null) {
            return null;
        }
        // Create object if not supplied
        if (dto == null) {
            dto = new LocationTypesDto();
        }
        try {
            // Parse json string
            JSONObject jsonObject = new JSONObject(json);
            // Parse locationTypes
            if (jsonObject.has("locationTypes")) {
                // The list is replaced, not appended to, whenever the key is present, even if its
                // value is not an array; in that case optJSONArray returns null and the new list
                // stays empty. If the key is absent, a supplied dto keeps its existing list.
                dto.locationTypes = new ArrayList<LocationTypeTypeDto>();
                JSONArray locationTypesJsonArray = jsonObject.optJSONArray("locationTypes");
                if (locationTypesJsonArray != null) {
                    for (int index = 0; index < locationTypesJsonArray.length(); index++) {
                        // getJSONObject throws JSONException for an element that is not an object
                        // (a number or null, say), which aborts the whole parse as MclException;
                        // each valid element is turned back into text and parsed again.
                        dto.locationTypes.add(LocationTypeTypeDto.fromJson(null, locationTypesJsonArray.getJSONObject(index).toString()));
                    }
                }
            }
        }
        catch (JSONException e) {
            // JSONException
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return dto;
    }
    
}
