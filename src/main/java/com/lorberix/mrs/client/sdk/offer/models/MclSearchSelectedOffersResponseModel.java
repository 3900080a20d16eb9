package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Summary of selected offers: award count, total value earned and consumed offer summaries. Every
 * field is optional, so isValid always passes.
 */
public class MclSearchSelectedOffersResponseModel extends MclBaseDto {
	

	private Integer totalNumberOfAwards;	
	private MclPrice totalValueEarned;	
	private MclConsumedOfferSummary[] offerSummary;	
	
	
	/**
	 * Returns the value of the totalNumberOfAwards field.
	 * 
	 * @return totalNumberOfAwards field
	 */
	public Integer getTotalNumberOfAwards() {
		return totalNumberOfAwards;
	}
	
	/**
	 * Returns the value of the totalValueEarned field.
	 * 
	 * @return totalValueEarned field
	 */
	public MclPrice getTotalValueEarned() {
		return totalValueEarned;
	}
	
	/**
	 * Returns the value of the offerSummary field.
	 * 
	 * @return offerSummary field
	 */
	public MclConsumedOfferSummary[] getOfferSummary() {
		return offerSummary;
	}
	
	/**
	 * Sets the value of the totalNumberOfAwards field.
	 * 
	 * @param totalNumberOfAwards the field value to set, @type Integer
	 */
	public void setTotalNumberOfAwards(Integer totalNumberOfAwards) {
		this.totalNumberOfAwards = totalNumberOfAwards;
	}
	
	/**
	 * Sets the value of the totalValueEarned field.
	 * 
	 * @param totalValueEarned the field value to set, @type MclPrice
	 */
	public void setTotalValueEarned(MclPrice totalValueEarned) {
		this.totalValueEarned = totalValueEarned;
	}
	
	/**
	 * Sets the value of the offerSummary field.
	 * 
	 * @param offerSummary the field value to set, @type MclConsumedOfferSummary[]
	 */
	public void setOfferSummary(MclConsumedOfferSummary[] offerSummary) {
		this.offerSummary = offerSummary;
	}
	/**
	 * Instantiates a new MclSearchSelectedOffersResponseModel.
	 */
	public MclSearchSelectedOffersResponseModel () {
		
	}


	/**
	 * Override of the generated isValid method.
	 * Always returns true. no fields are required;
	 * @return True. no fields are required;
	 */
	@Override
    public boolean isValid() {
		// Class has no required fields.
		return true;
    }

	/**
	 * Instantiates a new MclSearchSelectedOffersResponseModel by parsing a JSONObject into it.
	 *
	 * @param dtoJSONObject the DTO's JSONObject representation.
	 * @throws JSONException if a JSONException is encountered.
	 */
	public MclSearchSelectedOffersResponseModel (JSONObject dtoJSONObject)throws JSONException {

		// An absent or JSON-null key gives null rather than 0. A value that is not a number throws
		// JSONException, so fromJson returns null.
		this.totalNumberOfAwards = !dtoJSONObject.isNull("totalNumberOfAwards") ? Integer.valueOf(dtoJSONObject.getInt("totalNumberOfAwards")) : null;
		this.offerSummary = null;
		// isNull covers missing and JSON-null keys. getString always returns a String here, so the
		// instanceof test never excludes anything.
		if (!dtoJSONObject.isNull("offerSummary") && dtoJSONObject.getString("offerSummary") instanceof String) {
			JSONArray offerSummaryJSONList = new JSONArray(dtoJSONObject.getString("offerSummary"));
			// Sized from the parsed array, so an empty JSON array becomes a zero-length array, not
			// null.
			MclConsumedOfferSummary[] newOfferSummarylist = new MclConsumedOfferSummary[offerSummaryJSONList.length()];
			for (int i = 0; i < offerSummaryJSONList.length(); i++) {
				// A non-object element throws JSONException, and fromJson discards the whole
				// response.
				JSONObject offerSummarylistDTO = offerSummaryJSONList.getJSONObject(i);
				MclConsumedOfferSummary offerSummaryItem = new MclConsumedOfferSummary (offerSummarylistDTO);
				newOfferSummarylist[i] = offerSummaryItem;
			}
			this.offerSummary = newOfferSummarylist;
		}
		if (!dtoJSONObject.isNull("totalValueEarned") && dtoJSONObject.getJSONObject("totalValueEarned") instanceof JSONObject) {	
			  JSONObject totalValueEarnedJSONObject = dtoJSONObject.getJSONObject("totalValueEarned");
			  this.totalValueEarned = new MclPrice (totalValueEarnedJSONObject);
		}
	}

	/**
	 * Creates a JSONObject representation from the MclSearchSelectedOffersResponseModel instance.
	 * 
	 * @return the JSONObject representation of the DTO
	 * @throws JSONException if a JSONException is encountered.
	 */
	public JSONObject getDTOJSONObject () throws JSONException {

		JSONObject returnable = new JSONObject();

		// org.json removes the key when the value is null, so a null count is omitted, matching
		// how the other fields are left out.
		returnable.put("totalNumberOfAwards", totalNumberOfAwards);
		JSONArray newOfferSummaryJSONList = new JSONArray();

		// A null array is skipped; elements are written in their original order.
		if(offerSummary instanceof MclConsumedOfferSummary[]){
			for (int i = 0; i < offerSummary.length; i++) {
 				 newOfferSummaryJSONList.put(offerSummary[i].getDTOJSONObject());
			}
			returnable.put("offerSummary", newOfferSummaryJSONList);
		}
		if(totalValueEarned instanceof MclPrice){
			returnable.put("totalValueEarned", totalValueEarned.getDTOJSONObject());
		}

		return returnable;
	}

	/**
	* Creates a JSON String representation from the MclSearchSelectedOffersResponseModel instance.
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
	 * Creates an MclSearchSelectedOffersResponseModel instance from a JSON String representation.
	 *
	 * @param dtoJSONObject the DTO's JSON String representation.
	 * @return the <code>MclSearchSelectedOffersResponseModel</code> instance
	 * @throws MclException if an Exception is encountered
	 */
	public static MclSearchSelectedOffersResponseModel fromJson (String dtoJSONObject) throws MclException {
		MclSearchSelectedOffersResponseModel returnable = null;
		try {
			JSONObject parsedJson = new JSONObject(dtoJSONObject);
			returnable = new MclSearchSelectedOffersResponseModel(parsedJson);
		} catch (JSONException e) {
			// Unparseable input yields null.
		}
		return returnable;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
	 
		// The order of terms fixes the hash. With only totalNumberOfAwards = 3 set, the result is
		// ((31 + 3) * 31) * 31 = 32674.
		result = prime * result + ((this.totalNumberOfAwards == null) ? 0 : this.totalNumberOfAwards.hashCode());
		result = prime * result + ((this.totalValueEarned == null) ? 0 : this.totalValueEarned.hashCode());
		result = prime * result + Arrays.hashCode(this.offerSummary);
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
		MclSearchSelectedOffersResponseModel other = (MclSearchSelectedOffersResponseModel) obj;
		
	 
		if(this.totalNumberOfAwards == null){
		if(other.totalNumberOfAwards != null)
		return false;
		} else if(!this.totalNumberOfAwards.equals(other.totalNumberOfAwards))
		return false;
		if(this.totalValueEarned == null){
		if(other.totalValueEarned != null)
		return false;
		} else if(!this.totalValueEarned.equals(other.totalValueEarned))
		return false;
		// Compared element by element, in order. A null array and an empty one differ.
		if(!Arrays.equals(this.offerSummary, other.offerSummary))
		return false;
	 
		return true;
	}
}
