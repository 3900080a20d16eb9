/*
 * Wraps an optional MclOfferStoreSeq under the JSON key "offerStores" and converts it to and from
 * JSON. The constructor builds the sequence from the nested object when the key is present and not
 * null, and getDTOJSONObject writes it back through the sequence's own getDTOJSONObject. toJson
 * and fromJson turn a JSONException into a null result. equals and hashCode depend only on that
 * single field.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclGetOfferStoresResponseModel extends MclBaseDto
{
    private MclOfferStoreSeq offerStores;
    
    
    /**
      *  @return offerStores
      */
    
    public MclOfferStoreSeq getOfferStores()
    {
    	return this.offerStores;
    }
    
    
    
    /**
      *  @param value offerStores
      */
    
    public void setOfferStores(final MclOfferStoreSeq value)
    {
    	this.offerStores = value;
    }
    
    

    /**
     * Constructor
     */
    public MclGetOfferStoresResponseModel()
    {
    
    }
    
    /**
     * Always true, so a response without offerStores still counts as valid, and callers must
     * handle a null from getOfferStores.
     */
    @Override
    public boolean isValid()
    {
        return true;
    }
    
    
    
    /**
     * Builds a MclGetOfferStoresResponseModel from a JSONObject
     * @param object source JSONObject
     */
    public MclGetOfferStoresResponseModel(final JSONObject object) throws JSONException
    {

        // A missing key or a JSON null leaves offerStores null. A value that is present but is not
        // a JSON object, such as an array, makes getJSONObject throw, and fromJson then returns
        // null.
        if(object.isNull("offerStores") == false)
        {
            if(object.getJSONObject("offerStores") instanceof JSONObject)
            {
                final JSONObject child = object.getJSONObject("offerStores");
                this.offerStores = new MclOfferStoreSeq(child);
            }
        }
    }
    
    public JSONObject getDTOJSONObject() throws JSONException
    {
        final JSONObject result = new JSONObject();
        // A null offerStores yields the empty object "{}" rather than a null entry.
        if(this.offerStores instanceof MclOfferStoreSeq)
        {
            result.put("offerStores", this.offerStores.getDTOJSONObject());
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
    
    /**
     * Malformed text or an offerStores value that is not an object gives null; a parsed response
     * may still have no stores.
     */
    public static MclGetOfferStoresResponseModel fromJson(final String jsonString) throws MclException
    {
    	MclGetOfferStoresResponseModel result = null;
    	try
    	{
    		final JSONObject jsonObject = new JSONObject(jsonString);
    		result = new MclGetOfferStoresResponseModel(jsonObject);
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
        // Gives 31*1 plus the sequence's hash, or 31 when offerStores is null.
        result = prime * result + ((this.offerStores == null) ? 0 : this.offerStores.hashCode());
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
        MclGetOfferStoresResponseModel other = (MclGetOfferStoresResponseModel) obj;
        if (this.offerStores == null)
        {
            if (other.offerStores != null)
            {
                return false;
            }
        }
        else if (!this.offerStores.equals(other.offerStores))
        {
            return false;
        }
        
        return true;
    }
    
}
