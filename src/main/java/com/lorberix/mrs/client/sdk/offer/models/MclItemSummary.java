/*
 * Holds an optional array of MclSummaryItem and maps it to and from a JSON object whose
 * "summaryItem" key carries a JSON array of item objects. Parsing builds one MclSummaryItem per
 * array element, in order, and serialising writes them back in the same order. equals and hashCode
 * compare the array by content through Arrays. The getter and setter hand over the array reference
 * itself, so changes made on either side are shared.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MclItemSummary extends MclBaseDto
{
    private MclSummaryItem[] summaryItem;
    
    
    /**
      *  @return summaryItem
      */
    
    public MclSummaryItem[] getSummaryItem()
    {
    	return this.summaryItem;
    }
    
    
    
    /**
      *  @param value summaryItem
      */
    
    public void setSummaryItem(final MclSummaryItem[] value)
    {
    	this.summaryItem = value;
    }
    
    

    /**
     * Constructor
     */
    public MclItemSummary()
    {
    
    }
    
    @Override
    public boolean isValid()
    {
        // Always true; the items themselves are not checked.
        return true;
    }
    
    
    
    /**
     * Builds a MclItemSummary from a JSONObject
     * @param object source JSONObject
     */
    public MclItemSummary(final JSONObject object) throws JSONException
    {

        // The value under "summaryItem" is read with getString, and that text is parsed again as a
        // JSONArray. If the text is not an array of objects, the JSONException escapes and
        // fromJson returns null. An empty array gives a zero-length array, not null.
        this.summaryItem = null;
        if(object.isNull("summaryItem") == false)
        {
            if(object.getString("summaryItem") instanceof String)
            {
                final JSONArray childArray = new JSONArray(object.getString("summaryItem"));
                summaryItem = new MclSummaryItem[childArray.length()];
                for (int i1 = 0; i1 < childArray.length(); i1++)
                {
                    final MclSummaryItem child = new MclSummaryItem(childArray.getJSONObject(i1));
                    summaryItem[i1] = child;
                }
            }
        }
    }
    
    public JSONObject getDTOJSONObject() throws JSONException
    {
        final JSONObject result = new JSONObject();
        final JSONArray summaryItemJSONArray = new JSONArray();
        // A null array omits the key, while an empty one writes "summaryItem": []. Every element
        // must be non-null, because each is asked for its getDTOJSONObject; a null element raises
        // NullPointerException, which toJson does not catch.
        if(this.summaryItem instanceof MclSummaryItem[])
        {
            for (int i0 = 0; i0 < this.summaryItem.length; i0++)
            {
                summaryItemJSONArray.put(this.summaryItem[i0].getDTOJSONObject());
            }
            result.put("summaryItem", summaryItemJSONArray);
        }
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
    
    public static MclItemSummary fromJson(final String jsonString) throws MclException
    {
    	MclItemSummary result = null;
    	try
    	{
    		final JSONObject jsonObject = new JSONObject(jsonString);
    		result = new MclItemSummary(jsonObject);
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
        final int prime = 31;
        int result = 1;
        // Arrays.hashCode gives 0 for a null array and 1 for an empty one, so those cases hash to
        // 31 and 32.
        result = prime * result + Arrays.hashCode(this.summaryItem);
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
        MclItemSummary other = (MclItemSummary) obj;
        // Arrays.equals compares the arrays element by element using MclSummaryItem.equals. A null
        // array equals only null, never an empty array.
        if (!Arrays.equals(this.summaryItem, other.summaryItem))
        {
            return false;
        }
        
        return true;
    }
    
}
