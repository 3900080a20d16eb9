/*
 * Bundles two lists of location records and an image URL into one JSON object with keys
 * "locations", "locationDetails" and "imageURL". toJson shares a single JSONStringer with every
 * element so each list is emitted as one array. fromJson rebuilds the elements by handing each
 * array member's text to LocationTypeDto.fromJson or DetailedLocationTypeDto.fromJson. Both lists
 * start empty in the constructor, and toJson depends on them being non-null.
 */
package com.lorberix.mrs.client.android.sdk.location.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class LocationsWrapperDto extends MclBaseDto {

    private ArrayList<LocationTypeDto> locations;
    private ArrayList<DetailedLocationTypeDto> locationDetails;
    private String imageUrl;

    public ArrayList<LocationTypeDto> getLocations() {
        return locations;
    }

    public void setLocations(ArrayList<LocationTypeDto> locations) {
        this.locations = locations;
    }

    public ArrayList<DetailedLocationTypeDto> getLocationDetails() {
        return locationDetails;
    }

    public void setLocationDetails(ArrayList<DetailedLocationTypeDto> locationDetails) {
        this.locationDetails = locationDetails;
    }

    public String getImageURL() {
        return imageUrl;
    }
    
    public void setImageURL(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Both lists are created here because toJson calls size() on them unguarded; setting either to
     * null through its setter makes toJson throw NullPointerException.
     */
    public LocationsWrapperDto() {
        locations = new ArrayList<LocationTypeDto>();
        locationDetails = new ArrayList<DetailedLocationTypeDto>();
    }
    
    
    @Override
    public String toJson() throws MclException {
        return toJson(null);
    }

    /**
     * Output key order is fixed: locations, then locationDetails, then imageURL, each written only
     * when the list is non-empty or the string is non-null. For example, one location, no details
     * and a null imageUrl give {"locations":[{...}]}.
     */
    public String toJson(JSONStringer stringer) throws MclException {
        // Create a new JSONStringer if not supplied
        if (stringer == null) {
            stringer = new JSONStringer();
        }
        // Try to stringify this object
        try {
            stringer.object();
            // Stringify locations
            if (locations.size() > 0) {
            stringer.key("locations").array();
                for (int index = 0; index < locations.size(); index++) {
                    // Each element appends its own object to the open array; the string it returns
                    // is not used.
                    locations.get(index).toJson(stringer);
                }
                stringer.endArray();
            }
            // Stringify locationDetails
            if (locationDetails.size() > 0) {
                stringer.key("locationDetails").array();
                for (int index = 0; index < locationDetails.size(); index++) {
                    locationDetails.get(index).toJson(stringer);
                }
                stringer.endArray();
            }
            // Stringify imageUrl
            if (imageUrl != null) {
                stringer.key("imageURL").value(imageUrl);
            }
            stringer.endObject();
        } catch (JSONException e) {
            // JSONException
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return stringer.toString();
    }

    public static LocationsWrapperDto fromJson(String json) throws MclException {
         return fromJson(null, json);
    }

    /**
     * Each of the three keys is handled on its own. With a supplied dto, an absent key leaves that
     * member as it was, while a present list key replaces the list with a fresh one. So parsing
     * {"imageURL":"x"} into an existing dto changes only imageUrl and keeps both lists.
     */
    public static LocationsWrapperDto fromJson(LocationsWrapperDto dto, String json) throws MclException {
        // Return null if json string is not specified
        if (json == null) {
            return null;
        }
        // Create object if not supplied
        if (dto == null) {
            dto = new LocationsWrapperDto();
        }
        try {
            // Parse json string
            JSONObject jsonObject = new JSONObject(json);
            // Parse locations
            if (jsonObject.has("locations")) {
                dto.locations = new ArrayList<LocationTypeDto>();
                // optJSONArray yields null when the value is not an array, which leaves the newly
                // created list empty rather than failing.
                JSONArray locationsJsonArray = jsonObject.optJSONArray("locations");
                if (locationsJsonArray != null) {
                    for (int index = 0; index < locationsJsonArray.length(); index++) {
                        dto.locations.add(LocationTypeDto.fromJson(null, locationsJsonArray.getJSONObject(index).toString()));
                    }
                }
            }
            // Parse locationDetails
            if (jsonObject.has("locationDetails")) {
                dto.locationDetails = new ArrayList<DetailedLocationTypeDto>();
                JSONArray locationDetailsJsonArray = jsonObject.optJSONArray("locationDetails");
                if (locationDetailsJsonArray != null) {
                    for (int index = 0; index < locationDetailsJsonArray.length(); index++) {
                        // A non-object element makes getJSONObject throw, and the parse ends as
                        // MclException; a supplied dto may already have its locations and part of
                        // its locationDetails replaced by then.
                        dto.locationDetails.add(DetailedLocationTypeDto.fromJson(null, locationDetailsJsonArray.getJSONObject(index).toString()));
                    }
                }
            }
            // Parse imageUrl
            if (jsonObject.has("imageURL")) {
                dto.imageUrl = jsonObject.optString("imageURL");
            }
        }
        catch (JSONException e) {
            // JSONException
            throw new MclException(-9999, "Unknown error (JSONException)");
        }
        return dto;
    }

    
    
}
