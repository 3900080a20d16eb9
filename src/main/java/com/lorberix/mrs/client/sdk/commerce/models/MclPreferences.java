/*
 * Wraps a single array of MclPreference objects for JSON exchange. The JSONObject constructor
 * parses the "preferences" value into an array and hands each element to the MclPreference
 * constructor. getDTOJSONObject rebuilds the JSON array by calling each element's
 * getDTOJSONObject. fromJson and toJson add string handling and return null on a JSONException.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>Model class for dto: preferences</b>
 */		
public class MclPreferences extends MclBaseDto {

    private MclPreference[] preferences;
    
    public MclPreference[] getPreferences() {
        return preferences;
    }

    public void setPreferences(MclPreference[] preferences) {
        this.preferences = preferences;
    }

    

    public MclPreferences() { }

    @Override
    public  boolean isValid() {
        // Always true, so a null or empty preferences array is accepted.
        return true;
    }
    
    public MclPreferences (JSONObject jsonObject) throws JSONException
    {

        // Left null when the key is absent or JSON null, which differs from the zero-length array
        // produced by [].
        preferences = null;
        if (!jsonObject.isNull("preferences") && jsonObject.getString("preferences") instanceof String){
             JSONArray jsonArraypreferences = null;
            jsonArraypreferences = new JSONArray(jsonObject.getString("preferences"));
            // One slot per parsed element. Each element must be a JSON object, or getJSONObject
            // throws and construction fails.
            preferences = new MclPreference[jsonArraypreferences.length()];
            for(int i=0; i<jsonArraypreferences.length(); i++){
                MclPreference objectpreferences = new MclPreference(jsonArraypreferences.getJSONObject(i));
                preferences[i]=objectpreferences;
            }
        }
    }
    
    public  JSONObject getDTOJSONObject() throws JSONException 
    {

        JSONObject jsonObject = new JSONObject();
        
        JSONArray jsonArraypreferences = new JSONArray();
        // A null array means the key is omitted. Elements must be non-null, since each one's
        // getDTOJSONObject is called.
        if (preferences instanceof MclPreference[]) {
            for (int i = 0; i< preferences.length; i++) {
                JSONObject jsonObjpreferences  = preferences[i].getDTOJSONObject();
                jsonArraypreferences.put(jsonObjpreferences);
            }
            jsonObject.put("preferences", jsonArraypreferences);
        }
                
        return jsonObject;
    }
    
    @Override
    public  String toJson() throws MclException {
    	String json = null;
        try {
            JSONObject jsonObject = this.getDTOJSONObject();
            json = jsonObject.toString();
        } catch (JSONException exception) {
        }
        return json;
    }
    
    public static MclPreferences fromJson(String json) throws MclException {
    	MclPreferences object = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            object = new MclPreferences(jsonObject);
        } catch (JSONException exception) {
        }
        return object;
    }
    
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode returns 0 for null and 1 for an empty array, so the result is 31 for a
		// null array and 32 for an empty one.
		result = prime * result + Arrays.hashCode(preferences);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MclPreferences other = (MclPreferences) obj;
		if (!Arrays.equals(preferences, other.preferences))
			return false;
		return true;
	}

   
    
}
