package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search result summary: an item count plus optional category and area summaries. itemCount is the
 * only field isValid requires.
 */
public class MclSearchSummary extends MclBaseDto {
	

	private Integer itemCount;	
	private MclItemSummary categorySummary;	
	private MclItemSummary areaSummary;	
	
	
	/**
	 * Returns the value of the itemCount field.
	 * 
	 * @return itemCount field
	 */
	public Integer getItemCount() {
		return itemCount;
	}
	
	/**
	 * Returns the value of the categorySummary field.
	 * 
	 * @return categorySummary field
	 */
	public MclItemSummary getCategorySummary() {
		return categorySummary;
	}
	
	/**
	 * Returns the value of the areaSummary field.
	 * 
	 * @return areaSummary field
	 */
	public MclItemSummary getAreaSummary() {
		return areaSummary;
	}
	
	/**
	 * Sets the value of the itemCount field.
	 * 
	 * @param itemCount the field value to set, @type Integer
	 */
	public void setItemCount(Integer itemCount) {
		this.itemCount = itemCount;
	}
	
	/**
	 * Sets the value of the categorySummary field.
	 * 
	 * @param categorySummary the field value to set, @type MclItemSummary
	 */
	public void setCategorySummary(MclItemSummary categorySummary) {
		this.categorySummary = categorySummary;
	}
	
	/**
	 * Sets the value of the areaSummary field.
	 * 
	 * @param areaSummary the field value to set, @type MclItemSummary
	 */
	public void setAreaSummary(MclItemSummary areaSummary) {
		this.areaSummary = areaSummary;
	}
	/**
	 * Instantiates a new MclSearchSummary.
	 */
	public MclSearchSummary () {
		
	}


	/**
	 * Override of the generated isValid method.
	 * Checks if required field 'itemCount' is null.
	 * @return False, if required field is null; otherwise true.
	 */
	@Override
    public boolean isValid() {
		if(itemCount == null) {
			return false;
		}
		return true;
    }

	/**
	 * Instantiates a new MclSearchSummary by parsing a JSONObject into it.
	 *
	 * @param dtoJSONObject the DTO's JSONObject representation.
	 * @throws JSONException if a JSONException is encountered.
	 */
	public MclSearchSummary (JSONObject dtoJSONObject)throws JSONException {

		// A missing or JSON-null key becomes null and makes isValid return false. A non-numeric
		// value throws JSONException, and fromJson returns null.
		this.itemCount = !dtoJSONObject.isNull("itemCount") ? Integer.valueOf(dtoJSONObject.getInt("itemCount")) : null;
		// getJSONObject throws if the value is not an object, so a malformed summary fails the
		// whole parse instead of being skipped.
		if (!dtoJSONObject.isNull("categorySummary") && dtoJSONObject.getJSONObject("categorySummary") instanceof JSONObject) {	
			  JSONObject categorySummaryJSONObject = dtoJSONObject.getJSONObject("categorySummary");
			  this.categorySummary = new MclItemSummary (categorySummaryJSONObject);
		}
		if (!dtoJSONObject.isNull("areaSummary") && dtoJSONObject.getJSONObject("areaSummary") instanceof JSONObject) {	
			  JSONObject areaSummaryJSONObject = dtoJSONObject.getJSONObject("areaSummary");
			  this.areaSummary = new MclItemSummary (areaSummaryJSONObject);
		}
	}

	/**
	 * Creates a JSONObject representation from the MclSearchSummary instance.
	 * 
	 * @return the JSONObject representation of the DTO
	 * @throws JSONException if a JSONException is encountered.
	 */
	public JSONObject getDTOJSONObject () throws JSONException {

		JSONObject returnable = new JSONObject();

		// Putting a null value removes the key, so a null itemCount is omitted rather than written
		// as JSON null.
		returnable.put("itemCount", itemCount);
		if(categorySummary instanceof MclItemSummary){
			returnable.put("categorySummary", categorySummary.getDTOJSONObject());
		}
		if(areaSummary instanceof MclItemSummary){
			returnable.put("areaSummary", areaSummary.getDTOJSONObject());
		}

		return returnable;
	}

	/**
	* Creates a JSON String representation from the MclSearchSummary instance.
	*
	* @return the JSON String representation
	* @throws MclException if an Exception is encountered
	*/
	@Override
	public String toJson () throws MclException {
		String jsonString = null;
		try {
			jsonString = getDTOJSONObject().toString();
		} catch (JSONException e) {
			// A serialization failure is reported as null.
		}
		return jsonString;
	}

	/**
	 * Creates an MclSearchSummary instance from a JSON String representation.
	 *
	 * @param dtoJSONObject the DTO's JSON String representation.
	 * @return the <code>MclSearchSummary</code> instance
	 * @throws MclException if an Exception is encountered
	 */
	public static MclSearchSummary fromJson (String dtoJSONObject) throws MclException {
		MclSearchSummary returnable = null;
		try {
			JSONObject parsedJson = new JSONObject(dtoJSONObject);
			returnable = new MclSearchSummary(parsedJson);
		} catch (JSONException e) {
			// Unparseable input yields null.
		}
		return returnable;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
	 
		// For example, itemCount = 2 with both summaries null gives ((31 + 2) * 31) * 31 = 31713.
		result = prime * result + ((this.itemCount == null) ? 0 : this.itemCount.hashCode());
		result = prime * result + ((this.categorySummary == null) ? 0 : this.categorySummary.hashCode());
		result = prime * result + ((this.areaSummary == null) ? 0 : this.areaSummary.hashCode());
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
		MclSearchSummary other = (MclSearchSummary) obj;
		
	 
		// Two null counts are equal; a null count and a non-null count are not.
		if(this.itemCount == null){
		if(other.itemCount != null)
		return false;
		} else if(!this.itemCount.equals(other.itemCount))
		return false;
		if(this.categorySummary == null){
		if(other.categorySummary != null)
		return false;
		} else if(!this.categorySummary.equals(other.categorySummary))
		return false;
		if(this.areaSummary == null){
		if(other.areaSummary != null)
		return false;
		} else if(!this.areaSummary.equals(other.areaSummary))
		return false;
	 
		return true;
	}
}
