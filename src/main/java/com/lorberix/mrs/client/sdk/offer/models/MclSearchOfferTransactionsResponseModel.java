package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page of offer transaction details with its pagination result. Only paginationResult is required
 * by isValid; transactionDetails may be missing.
 */
public class MclSearchOfferTransactionsResponseModel extends MclBaseDto {
	

	private MclTransactionDetail[] transactionDetails;	
	private MclPaginationResult paginationResult;	
	
	
	/**
	 * Returns the value of the transactionDetails field.
	 * 
	 * @return transactionDetails field
	 */
	public MclTransactionDetail[] getTransactionDetails() {
		return transactionDetails;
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
	 * Sets the value of the transactionDetails field.
	 * 
	 * @param transactionDetails the field value to set, @type MclTransactionDetail[]
	 */
	public void setTransactionDetails(MclTransactionDetail[] transactionDetails) {
		this.transactionDetails = transactionDetails;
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
	 * Instantiates a new MclSearchOfferTransactionsResponseModel.
	 */
	public MclSearchOfferTransactionsResponseModel () {
		
	}


	/**
	 * Override of the generated isValid method.
	 * Returns true if paginationResult is set. Other fields are optional.
	 * @return True if paginationResult is set. Other fields are optional.
	 */
	@Override
    public boolean isValid() {
		// A null paginationResult fails the instanceof test, so validity depends solely on that
		// field being set.
		if(!(paginationResult instanceof MclPaginationResult)) {
			return false;
		}
		return true;
    }

	/**
	 * Instantiates a new MclSearchOfferTransactionsResponseModel by parsing a JSONObject into it.
	 *
	 * @param dtoJSONObject the DTO's JSONObject representation.
	 * @throws JSONException if a JSONException is encountered.
	 */
	public MclSearchOfferTransactionsResponseModel (JSONObject dtoJSONObject)throws JSONException {

		// Reset to null so a missing or JSON-null key yields no array. An empty JSON array yields
		// a zero-length array, which is not equal to null under equals.
		this.transactionDetails = null;
		// isNull covers both an absent key and an explicit JSON null. The instanceof check passes
		// whenever getString returns, so it adds no filtering.
		if (!dtoJSONObject.isNull("transactionDetails") && dtoJSONObject.getString("transactionDetails") instanceof String) {
			// The string form of the value is re-parsed as a JSON array.
			JSONArray transactionDetailsJSONList = new JSONArray(dtoJSONObject.getString("transactionDetails"));
			MclTransactionDetail[] newTransactionDetailslist = new MclTransactionDetail[transactionDetailsJSONList.length()];
			for (int i = 0; i < transactionDetailsJSONList.length(); i++) {
				// Every element has to be a JSON object. Otherwise JSONException propagates and
				// fromJson yields null for the entire response.
				JSONObject transactionDetailslistDTO = transactionDetailsJSONList.getJSONObject(i);
				MclTransactionDetail transactionDetailsItem = new MclTransactionDetail (transactionDetailslistDTO);
				newTransactionDetailslist[i] = transactionDetailsItem;
			}
			this.transactionDetails = newTransactionDetailslist;
		}
		if (!dtoJSONObject.isNull("paginationResult") && dtoJSONObject.getJSONObject("paginationResult") instanceof JSONObject) {	
			  JSONObject paginationResultJSONObject = dtoJSONObject.getJSONObject("paginationResult");
			  this.paginationResult = new MclPaginationResult (paginationResultJSONObject);
		}
	}

	/**
	 * Creates a JSONObject representation from the MclSearchOfferTransactionsResponseModel instance.
	 * 
	 * @return the JSONObject representation of the DTO
	 * @throws JSONException if a JSONException is encountered.
	 */
	public JSONObject getDTOJSONObject () throws JSONException {

		JSONObject returnable = new JSONObject();

		JSONArray newTransactionDetailsJSONList = new JSONArray();

		// A null array skips this block entirely, so no transactionDetails key is written. Item
		// order is preserved.
		if(transactionDetails instanceof MclTransactionDetail[]){
			for (int i = 0; i < transactionDetails.length; i++) {
 				 newTransactionDetailsJSONList.put(transactionDetails[i].getDTOJSONObject());
			}
			returnable.put("transactionDetails", newTransactionDetailsJSONList);
		}
		// Omitted when null, so a round trip keeps the field null.
		if(paginationResult instanceof MclPaginationResult){
			returnable.put("paginationResult", paginationResult.getDTOJSONObject());
		}


		return returnable;
	}

	/**
	* Creates a JSON String representation from the MclSearchOfferTransactionsResponseModel instance.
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
	 * Creates an MclSearchOfferTransactionsResponseModel instance from a JSON String representation.
	 *
	 * @param dtoJSONObject the DTO's JSON String representation.
	 * @return the <code>MclSearchOfferTransactionsResponseModel</code> instance
	 * @throws MclException if an Exception is encountered
	 */
	public static MclSearchOfferTransactionsResponseModel fromJson (String dtoJSONObject) throws MclException {
		MclSearchOfferTransactionsResponseModel returnable = null;
		try {
			JSONObject parsedJson = new JSONObject(dtoJSONObject);
			returnable = new MclSearchOfferTransactionsResponseModel(parsedJson);
		} catch (JSONException e) {
			// Unparseable input yields null.
		}
		return returnable;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
	 
		// A null array hashes to 0 and an empty array to 1. With paginationResult null, the totals
		// are 961 and 992.
		result = prime * result + Arrays.hashCode(this.transactionDetails);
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
		MclSearchOfferTransactionsResponseModel other = (MclSearchOfferTransactionsResponseModel) obj;
		
	 
		// Arrays.equals compares lengths, then elements in order via their equals. A null array
		// never equals an empty one.
		if(!Arrays.equals(this.transactionDetails, other.transactionDetails))
			return false;
		if(this.paginationResult == null){
			if(other.paginationResult != null)
				return false;
		} else if(!this.paginationResult.equals(other.paginationResult))
			return false;
	 
		return true;
	}
}
