/*
 * Represents a response with no payload: it carries no state, and its JSON form is always an empty
 * object. Parsing accepts any JSON object and ignores its contents, and isValid always holds. All
 * instances of this exact class are equal and share the fixed hash code 1.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclEmptyResponseModel extends MclBaseDto
{
    

    /**
     * Constructor
     */
    public MclEmptyResponseModel()
    {
    
    }
    
    @Override
    public boolean isValid()
    {
        return true;
    }
    
    
    
    /**
     * Builds a MclEmptyResponseModel from a JSONObject
     * @param object source JSONObject
     */
    public MclEmptyResponseModel(final JSONObject object) throws JSONException
    {
    }
    
    public JSONObject getDTOJSONObject() throws JSONException
    {
        final JSONObject result = new JSONObject();
        return result;
    }
    
    /**
     * getDTOJSONObject only creates an empty JSONObject here, so the result is always "{}".
     */
    @Override
    public String toJson() throws MclException
    {
    	String result = null;
    	try
    	{
        	result = this.getDTOJSONObject().toString();
    	}
    	catch (JSONException e)
    	{
    		result = null;
    	}
    	return result;
    }
    
    /**
     * Returns null only when the text does not parse as a JSON object; otherwise every key in it
     * is ignored.
     */
    public static MclEmptyResponseModel fromJson(final String jsonString) throws MclException
    {
    	MclEmptyResponseModel result = null;
    	try
    	{
    		final JSONObject jsonObject = new JSONObject(jsonString);
    		result = new MclEmptyResponseModel(jsonObject);
    	}
    	catch (JSONException e)
    	{
    		result = null;
    	}
    	return result;
    }
    
    @Override
    public int hashCode()
    {
        int result = 1;
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // With no fields to compare, any two objects of exactly this class are equal.
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        return true;
    }
    
}
