/*
 * Holds four text lines plus a post code and a city code, and converts them to and from org.json
 * objects. fromJson parses the text and passes the object to the JSON constructor, which fills
 * each field. toJson renders the object that getDTOJSONObject builds. Every field is optional: an
 * absent or JSON-null key reads as null, and null fields are left out on output, so a round trip
 * keeps unset fields unset.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclAddress extends MclBaseDto {

    private String line1 ;

    private String line2 ;

    private String line3 ;

    private String line4 ;

    private String postCode ;

    private String cityCode ;

	public String getLine1(){
	    return this.line1;
	}

	public String getLine2(){
	    return this.line2;
	}

	public String getLine3(){
	    return this.line3;
	}

	public String getLine4(){
	    return this.line4;
	}

	public String getPostCode(){
	    return this.postCode;
	}

	public String getCityCode(){
	    return this.cityCode;
	}

    /* WRITE OPERATIONS */
    public void setLine1 (String __value)
    {
        this.line1 = __value;
    }

    public void setLine2 (String __value)
    {
        this.line2 = __value;
    }

    public void setLine3 (String __value)
    {
        this.line3 = __value;
    }

    public void setLine4 (String __value)
    {
        this.line4 = __value;
    }

    public void setPostCode (String __value)
    {
        this.postCode = __value;
    }

    public void setCityCode (String __value)
    {
        this.cityCode = __value;
    }
    /* WRITE OPERATIONS END*/
    private final static String PROPERTY_LINE1 ="line1";

    /**
     * The JSON constructor and getDTOJSONObject both use each key name, so renaming one changes
     * both what is read and what is written.
     */
    private final static String PROPERTY_LINE2 ="line2";

    private final static String PROPERTY_LINE3 ="line3";

    private final static String PROPERTY_LINE4 ="line4";

    private final static String PROPERTY_POSTCODE ="postCode";

    private final static String PROPERTY_CITYCODE ="cityCode";



    public MclAddress()
    {
    }

    /**
     * No field is required, so this returns true for every instance, even one with all six fields
     * null.
     */
    @Override
    public boolean isValid()
    {
        boolean returnBool = true;

        return returnBool;
    }

    /**
     * Each key is read on its own. For example, {"line1":"1 Main St","postCode":null} gives line1
     * "1 Main St" and leaves the other five fields null. Any JSONException from getString
     * propagates to the caller.
     */
    public MclAddress(JSONObject originalObject) throws JSONException
    {

        this.line1 = originalObject.isNull(PROPERTY_LINE1) ? null : originalObject.getString(PROPERTY_LINE1) ;
        this.line2 = originalObject.isNull(PROPERTY_LINE2) ? null : originalObject.getString(PROPERTY_LINE2) ;
        this.line3 = originalObject.isNull(PROPERTY_LINE3) ? null : originalObject.getString(PROPERTY_LINE3) ;
        this.line4 = originalObject.isNull(PROPERTY_LINE4) ? null : originalObject.getString(PROPERTY_LINE4) ;
        this.postCode = originalObject.isNull(PROPERTY_POSTCODE) ? null : originalObject.getString(PROPERTY_POSTCODE) ;
        this.cityCode = originalObject.isNull(PROPERTY_CITYCODE) ? null : originalObject.getString(PROPERTY_CITYCODE) ;
    }

    /**
     * The instanceof test is false for null, so only set fields become keys. An address with only
     * cityCode "X1" yields {"cityCode":"X1"} rather than a set of JSON nulls.
     */
    public JSONObject getDTOJSONObject() throws JSONException
    {
        JSONObject dtoJSONObject = new JSONObject();
        
        if(line1 instanceof String){
            dtoJSONObject.put( PROPERTY_LINE1, line1);
        }
        if(line2 instanceof String){
            dtoJSONObject.put( PROPERTY_LINE2, line2);
        }
        if(line3 instanceof String){
            dtoJSONObject.put( PROPERTY_LINE3, line3);
        }
        if(line4 instanceof String){
            dtoJSONObject.put( PROPERTY_LINE4, line4);
        }
        if(postCode instanceof String){
            dtoJSONObject.put( PROPERTY_POSTCODE, postCode);
        }
        if(cityCode instanceof String){
            dtoJSONObject.put( PROPERTY_CITYCODE, cityCode);
        }

        return dtoJSONObject;
    }

    /**
     * On JSONException, control reaches the trailing return, so callers must allow for a null
     * result.
     */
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
     * Parsing the text and reading the fields share one try, so a failure in either returns null
     * rather than a partly filled address.
     */
    public static MclAddress fromJson(String originalString) throws MclException
    {
        try {
            JSONObject originalObject = new JSONObject(originalString);

            return new MclAddress(originalObject);

        } catch (JSONException jsonException) {
            // malformed JSON yields null
        }

        return null;
    }

    /**
     * Folds the six field hashes in declaration order with multiplier 31, counting null as 0. With
     * all fields null the result is 31^6 = 887503681, and it uses the same fields as equals.
     */
    @Override
    public int hashCode(){
        final int prime = 31;
        int result = 1;
        result = prime * result + ((line1 == null) ? 0 : line1.hashCode());
        result = prime * result + ((line2 == null) ? 0 : line2.hashCode());
        result = prime * result + ((line3 == null) ? 0 : line3.hashCode());
        result = prime * result + ((line4 == null) ? 0 : line4.hashCode());
        result = prime * result + ((postCode == null) ? 0 : postCode.hashCode());
        result = prime * result + ((cityCode == null) ? 0 : cityCode.hashCode());
        return result; 
    }

    /**
     * Needs the exact same runtime class, so a subclass instance is never equal. Each field pair
     * must be both null or equal by String.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        MclAddress other = (MclAddress) obj;
        if (line1 == null) {
            if (other.line1 != null) return false;
        } else if (!line1.equals(other.line1)) return false;
        if (line2 == null) {
            if (other.line2 != null) return false;
        } else if (!line2.equals(other.line2)) return false;
        if (line3 == null) {
            if (other.line3 != null) return false;
        } else if (!line3.equals(other.line3)) return false;
        if (line4 == null) {
            if (other.line4 != null) return false;
        } else if (!line4.equals(other.line4)) return false;
        if (postCode == null) {
            if (other.postCode != null) return false;
        } else if (!postCode.equals(other.postCode)) return false;
        if (cityCode == null) {
            if (other.cityCode != null) return false;
        } else if (!cityCode.equals(other.cityCode)) return false;
        return true; 
    }

}
