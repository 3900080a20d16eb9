/*
 * Holds an image's height and width as nullable integers and maps them to and from a JSON object
 * with the keys "height" and "width". isValid requires both values. Parsing and serialising treat
 * each key on its own, so a missing dimension stays null on input and is omitted on output.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclImageSize extends MclBaseDto
{
    private Integer height;
    private Integer width;
    
    
    /**
      *  @return height
      */
    
    public Integer getHeight()
    {
    	return this.height;
    }
    
    
    
    /**
      *  @return width
      */
    
    public Integer getWidth()
    {
    	return this.width;
    }
    
    
    
    /**
      *  @param value height
      */
    
    public void setHeight(final Integer value)
    {
    	this.height = value;
    }
    
    
    
    /**
      *  @param value width
      */
    
    public void setWidth(final Integer value)
    {
    	this.width = value;
    }
    
    

    /**
     * Constructor
     */
    public MclImageSize()
    {
    
    }
    
    /**
     * Checks presence only, so zero or negative sizes still pass.
     */
    @Override
    public boolean isValid()
    {
        return (this.height != null
        	&&this.width != null);
    }
    
    
    
    /**
     * Builds a MclImageSize from a JSONObject
     * @param object source JSONObject
     */
    public MclImageSize(final JSONObject object) throws JSONException
    {
    	// getInt truncates a fractional number (12.9 becomes 12) and throws JSONException for a
    	// non-numeric value. An absent or null key leaves the field null.
    	this.height = object.isNull("height") == false ? (Integer) object.getInt("height") : null;
    	this.width = object.isNull("width") == false ? (Integer) object.getInt("width") : null;
    }
    
    public JSONObject getDTOJSONObject() throws JSONException
    {
        final JSONObject result = new JSONObject();
        
        
        // put(String, Object) removes the key when the Integer is null, so an unset dimension is
        // absent from the output rather than written as null.
        result.put("height", this.height);
        
        
        result.put("width", this.width);
        return result;
    }
    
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
     * Returns null for malformed text or a non-numeric dimension. A result with a missing
     * dimension is still returned, so check isValid before using it.
     */
    public static MclImageSize fromJson(final String jsonString) throws MclException
    {
    	MclImageSize result = null;
    	try
    	{
    		final JSONObject jsonObject = new JSONObject(jsonString);
    		result = new MclImageSize(jsonObject);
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
        // Worked example: height 2 and width 3 give 31*1+2 = 33, then 31*33+3 = 1026. With both
        // null, the result is 31*31 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.height == null) ? 0 : this.height.hashCode());
        result = prime * result + ((this.width == null) ? 0 : this.width.hashCode());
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
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        // Both dimensions must match, with null equal only to null.
        MclImageSize other = (MclImageSize) obj;
        if (this.height == null)
        {
            if (other.height != null)
            {
                return false;
            }
        }
        else if (!this.height.equals(other.height))
        {
            return false;
        }
        
        if (this.width == null)
        {
            if (other.width != null)
            {
                return false;
            }
        }
        else if (!this.width.equals(other.width))
        {
            return false;
        }
        
        return true;
    }
    
}
