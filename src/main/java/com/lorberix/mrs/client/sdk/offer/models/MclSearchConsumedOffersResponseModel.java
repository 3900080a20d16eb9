package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page of consumed offer summaries with its pagination result. paginationResult is the one field
 * isValid requires; offerSummary may be absent.
 */
public class MclSearchConsumedOffersResponseModel extends MclBaseDto {
	

	private MclConsumedOfferSummary[] offerSummary;	
	private MclPaginationResult paginationResult;	
	
	
	/**
	 * Returns the value of the offerSummary field.
	 * 
	 * @return offerSummary field
	 */
	public MclConsumedOfferSummary[] getOfferSummary() {
		return offerSummary;
	}
	
	/**
	 * Returns the value of the paginationResult field.
	 * 
	 * @return paginationResult field
	 */
	public MclPaginationResult getPaginationResult() {
		return paginationResult;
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
	 * Sets the value of the paginationResult field.
	 * 
	 * @param paginationResult the field value to set, @type MclPaginationResult
	 */
	public void setPaginationResult(MclPaginationResult paginationResult) {
		this.paginationResult = paginationResult;
	}
	/**
	 * Instantiates a new MclSearchConsumedOffersResponseModel.
	 */
	public MclSearchConsumedOffersResponseModel () {
		
	}


	/**
	 * Override of the generated isValid method.
	 * Returns true if paginationResult is set. Other fields are optional.
	 * @return True if paginationResult is set. Other fields are optional.
	 */
	@Override
    public boolean isValid() {
		// instanceof is false for null, so this rejects only a missing paginationResult.
		if(!(paginationResult instanceof MclPaginationResult)) {
			return false;
		}
		return true;
    }

	/**
	 * Instantiates a new MclSearchConsumedOffersResponseModel by parsing a JSONObject into it.
	 *
	 * @param dtoJSONObject the DTO's JSONObject representation.
	 * @throws JSONException if a JSONException is encountered.
	 */
	public MclSearchConsumedOffersResponseModel (JSONObject dtoJSONObject)throws JSONException {

		// This starts null so that an absent or JSON-null key leaves no array. An empty JSON array
		// instead gives a zero-length array, which equals and hashCode treat as different from
		// null.
		this.offerSummary = null;
		// isNull is true for a missing key and for JSON null. The instanceof test holds whenever
		// getString returns, so isNull alone decides the branch.
		if (!dtoJSONObject.isNull("offerSummary") && dtoJSONObject.getString("offerSummary") instanceof String) {
			// The value is taken in its string form and parsed again as an array.
			JSONArray offerSummaryJSONList = new JSONArray(dtoJSONObject.getString("offerSummary"));
			MclConsumedOfferSummary[] newOfferSummarylist = new MclConsumedOfferSummary[offerSummaryJSONList.length()];
			for (int i = 0; i < offerSummaryJSONList.length(); i++) {
				// Each element must be a JSON object. Any other element throws JSONException, and
				// fromJson then returns null for the whole response.
				JSONObject offerSummarylistDTO = offerSummaryJSONList.getJSONObject(i);
				MclConsumedOfferSummary offerSummaryItem = new MclConsumedOfferSummary (offerSummarylistDTO);
				newOfferSummarylist[i] = offerSummaryItem;
			}
			this.offerSummary = newOfferSummarylist;
		}
		if (!dtoJSONObject.isNull("paginationResult") && dtoJSONObject.getJSONObject("paginationResult") instanceof JSONObject) {	
			  JSONObject paginationResultJSONObject = dtoJSONObject.getJSONObject("paginationResult");
			  this.paginationResult = new MclPaginationResult (paginationResultJSONObject);
		}
	}

	/**
	 * Creates a JSONObject representation from the MclSearchConsumedOffersResponseModel instance.
	 * 
	 * @return the JSONObject representation of the DTO
	 * @throws JSONException if a JSONException is encountered.
	 */
	public JSONObject getDTOJSONObject () throws JSONException {

		JSONObject returnable = new JSONObject();

		JSONArray newOfferSummaryJSONList = new JSONArray();

		// This is false for a null array, so the key is omitted rather than written as an empty
		// list. Element order is kept.
		if(offerSummary instanceof MclConsumedOfferSummary[]){
			for (int i = 0; i < offerSummary.length; i++) {
 				 newOfferSummaryJSONList.put(offerSummary[i].getDTOJSONObject());
			}
			returnable.put("offerSummary", newOfferSummaryJSONList);
		}
		// A null paginationResult is left out, mirroring the parser, which leaves the field null
		// when the key is absent.
		if(paginationResult instanceof MclPaginationResult){
			returnable.put("paginationResult", paginationResult.getDTOJSONObject());
		}


		return returnable;
	}

	/**
	* Creates a JSON String representation from the MclSearchConsumedOffersResponseModel instance.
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
	 * Creates an MclSearchConsumedOffersResponseModel instance from a JSON String representation.
	 *
	 * @param dtoJSONObject the DTO's JSON String representation.
	 * @return the <code>MclSearchConsumedOffersResponseModel</code> instance
	 * @throws MclException if an Exception is encountered
	 */
	public static MclSearchConsumedOffersResponseModel fromJson (String dtoJSONObject) throws MclException {
		MclSearchConsumedOffersResponseModel returnable = null;
		try {
			JSONObject parsedJson = new JSONObject(dtoJSONObject);
			returnable = new MclSearchConsumedOffersResponseModel(parsedJson);
		} catch (JSONException e) {
			// Unparseable input yields null.
		}
		return returnable;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
	 
		// Arrays.hashCode is 0 for a null array and 1 for an empty one. With no pagination result,
		// these give 961 and 992 respectively.
		result = prime * result + Arrays.hashCode(this.offerSummary);
		result = prime * result + (this.paginationResult == null ? 0 : this.paginationResult.hashCode());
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
		MclSearchConsumedOffersResponseModel other = (MclSearchConsumedOffersResponseModel) obj;
		
	 
		// Compared element by element, in order, using each summary's equals. Null and empty
		// arrays are not equal.
		if(!Arrays.equals(this.offerSummary, other.offerSummary))
			return false;
		if(this.paginationResult == null){
			if(other.paginationResult != null)
				return false;
		} else if(!this.paginationResult.equals(other.paginationResult))
			return false;
	 
		return true;
	}
}
