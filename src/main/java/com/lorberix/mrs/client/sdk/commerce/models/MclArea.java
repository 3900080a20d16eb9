/*
 * Holds an area code and an area name and converts them to and from org.json objects. fromJson and
 * the JSONObject constructor do the reading, and getDTOJSONObject and toJson do the writing.
 * isValid requires both fields, but neither parsing nor serialization checks them, so callers
 * decide when to call isValid.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclArea extends MclBaseDto {

    private String areaCode ;

    private String areaName ;

	public String getAreaCode(){
	    return this.areaCode;
	}

	public String getAreaName(){
	    return this.areaName;
	}

    /* WRITE OPERATIONS */
    public void setAreaCode (String __value)
    {
        this.areaCode = __value;
    }

    public void setAreaName (String __value)
    {
        this.areaName = __value;
    }
    /* WRITE OPERATIONS END*/
    private final static String PROPERTY_AREACODE ="areaCode";

    private final static String PROPERTY_AREANAME ="areaName";



    public MclArea()
    {
    }

    /**
     * The && chain stops at the first null. An area with areaCode "N1" and a null areaName is
     * invalid, and so is one made with the no-argument constructor.
     */
    @Override
    public boolean isValid()
    {
        boolean returnBool = true;

        returnBool = returnBool && this.areaCode!=null;
        returnBool = returnBool && this.areaName!=null;

        return returnBool;
    }

    /**
     * An absent or JSON-null key leaves its field null, so even {} parses successfully and the
     * result then fails isValid.
     */
    public MclArea(JSONObject originalObject) throws JSONException
    {

        this.areaCode = originalObject.isNull(PROPERTY_AREACODE) ? null : originalObject.getString(PROPERTY_AREACODE) ;
        this.areaName = originalObject.isNull(PROPERTY_AREANAME) ? null : originalObject.getString(PROPERTY_AREANAME) ;
    }

    /**
     * The instanceof test skips null fields, so an invalid area serializes without its missing
     * keys instead of writing JSON nulls for them.
     */
    public JSONObject getDTOJSONObject() throws JSONException
    {
        JSONObject dtoJSONObject = new JSONObject();
        
        if(areaCode instanceof String){
            dtoJSONObject.put( PROPERTY_AREACODE, areaCode);
        }
        if(areaName instanceof String){
            dtoJSONObject.put( PROPERTY_AREANAME, areaName);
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

    /**
     * Returns null if either parsing the text or reading a field throws JSONException.
     */
    public static MclArea fromJson(String originalString) throws MclException
    {
        try {
            JSONObject originalObject = new JSONObject(originalString);

            return new MclArea(originalObject);

        } catch (JSONException jsonException) {
            // malformed JSON yields null
        }

        return null;
    }

    /**
     * Combines the two field hashes with multiplier 31, counting null as 0. With both null the
     * result is 31*(31*1+0)+0 = 961.
     */
    @Override
    public int hashCode(){
        final int prime = 31;
        int result = 1;
        result = prime * result + ((areaCode == null) ? 0 : areaCode.hashCode());
        result = prime * result + ((areaName == null) ? 0 : areaName.hashCode());
        return result; 
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        MclArea other = (MclArea) obj;
        if (areaCode == null) {
            if (other.areaCode != null) return false;
        } else if (!areaCode.equals(other.areaCode)) return false;
        if (areaName == null) {
            if (other.areaName != null) return false;
        } else if (!areaName.equals(other.areaName)) return false;
        return true; 
    }

}
