/*
 * Holds the list of ProviderTypeDto entries that is exchanged as JSON under "locationProviders".
 * toJson opens one JSONStringer, emits the outer object and lets every provider write itself into
 * the shared array in list order. fromJson parses the array and builds each provider from its
 * object text. toJson calls size() without a null check, so it relies on the empty list the
 * constructor creates.
 */
package com.lorberix.mrs.client.android.sdk.location.dto;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ProvidersDto extends MclBaseDto {
    
    private ArrayList<ProviderTypeDto> locationProviders;

    public ArrayList<ProviderTypeDto> getLocationProviders() {
        return locationProviders;
    }
    
    /**
     * The caller's list is stored as given; a null here makes a later toJson throw
     * NullPointerException.
     */
    public void setLocationProviders(ArrayList<ProviderTypeDto> locationProviders) {
        this.locationProviders = locationProviders;
    }
    
    public ProvidersDto() {
        locationProviders = new ArrayList<ProviderTypeDto>();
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
            // Stringify locationProviders
            if (locationProviders.size() > 0) {
                stringer.key("locationProviders").array();
                for (int index = 0; index < locationProviders.size(); index++) {
                    locationProviders.get(index).toJson(stringer);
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

    public static ProvidersDto fromJson(String json) throws MclException {
         return fromJson(null, json);
    }

    public static ProvidersDto fromJson(ProvidersDto dto, String json) throws MclException {
        // Return null if json string is not specified
        if (json == null) {
            return null;
        }
        // Create object if not supplied
        if (dto == null) {
            dto = new ProvidersDto();
        }
        try {
            // Parse json string
            JSONObject jsonObject = new JSONObject(json);
            // Parse locationProviders
            if (jsonObject.has("locationProviders")) {
                // A fresh list replaces any existing one as soon as the key exists, so a supplied
                // dto loses its previous providers even if the array is empty or the value is not
                // an array.
                dto.locationProviders = new ArrayList<ProviderTypeDto>();
                JSONArray locationProvidersJsonArray = jsonObject.optJSONArray("locationProviders");
                if (locationProvidersJsonArray != null) {
                    for (int index = 0; index < locationProvidersJsonArray.length(); index++) {
                        // An element that is not a JSON object throws JSONException here, and the
                        // whole parse fails as MclException; a supplied dto may already have its
                        // list replaced and partly filled at that point.
                        dto.locationProviders.add(ProviderTypeDto.fromJson(null, locationProvidersJsonArray.getJSONObject(index).toString()));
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
