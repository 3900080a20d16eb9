/*
 * Wraps an array of MclArea under the key "areas" and hands each element's parsing and
 * serialization to MclArea. The JSON constructor reads the key's value as text, reparses it as a
 * JSONArray and builds one MclArea per entry in order; getDTOJSONObject reverses this. A null
 * array means the key was absent, while an empty array is kept distinct and written as [].
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclAreas extends MclBaseDto {

    private MclArea[] areas ;

	public MclArea[] getAreas(){
	    return this.areas;
	}

    /* WRITE OPERATIONS */
    public void setAreas (MclArea[] __value)
    {
        this.areas = __value;
    }
    /* WRITE OPERATIONS END*/
    private final static String PROPERTY_AREAS ="areas";



    public MclAreas()
    {
    }

    @Override
    public boolean isValid()
    {
        boolean returnBool = true;

        return returnBool;
    }

    /**
     * Elements are stored at their source index. Any entry that is not a JSON object makes
     * getJSONObject throw, so the whole parse fails instead of skipping that entry.
     */
    public MclAreas(JSONObject originalObject) throws JSONException
    {

        this.areas = null;
        if(!originalObject.isNull(PROPERTY_AREAS) &&
            originalObject.getString(PROPERTY_AREAS) instanceof String){

            JSONArray responseArray = new JSONArray(originalObject.getString(PROPERTY_AREAS));
            this.areas = new MclArea[responseArray.length()];

            for(int i = 0 ; i < responseArray.length() ; i++){
                MclArea item = new MclArea(responseArray.getJSONObject(i));
                this.areas[i] = item;
            }
        }
    }

    /**
     * Each element must be non-null, because its getDTOJSONObject is called. A null array leaves
     * the key out entirely.
     */
    public JSONObject getDTOJSONObject() throws JSONException
    {
        JSONObject dtoJSONObject = new JSONObject();
        JSONArray jsonArrayWrapper = new JSONArray();
        
        if(areas instanceof MclArea[]){
            for(int i = 0 ; i < this.areas.length ; i++){
                JSONObject item = this.areas[i].getDTOJSONObject();
                jsonArrayWrapper.put( item);
            }
            dtoJSONObject.put(PROPERTY_AREAS, jsonArrayWrapper);
        }

        return dtoJSONObject;
    }

    @Override
    public String toJson() throws MclException
    {
        try {
            return getDTOJSONObject().toString();
        } catch (JSONException jsonException) {
            // serialization failure yields null
        }

        return null;
    }

    public static MclAreas fromJson(String originalString) throws MclException
    {
        try {
            JSONObject originalObject = new JSONObject(originalString);

            return new MclAreas(originalObject);

        } catch (JSONException jsonException) {
            // malformed JSON yields null
        }

        return null;
    }

    /**
     * Arrays.hashCode gives 0 for a null array and 1 for an empty one, so these hash to 31 and 32
     * respectively.
     */
    @Override
    public int hashCode(){
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(this.areas);
        return result; 
    }

    /**
     * Arrays.equals compares element by element with MclArea.equals, so order matters and a null
     * array differs from an empty one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        MclAreas other = (MclAreas) obj;
        if (!Arrays.equals(areas, other.areas)) return false;
        return true; 
    }

}
