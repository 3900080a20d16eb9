/*
 * Carries the paging request for a list query: the starting record index, how many records to
 * return, and an optional reference string, converted to and from a JSON object. The JSONObject
 * constructor and fromJson read each key only when it is present. getDTOJSONObject and toJson
 * write only the fields that are set, and equals and hashCode compare all three fields with
 * null-aware checks. isValid requires both numeric fields, while the reference stays optional.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclPaginationCriteria extends MclBaseDto {

	/**
	* Index of the record to be returned as the first record in the list
	*/
	private Long recordIndex;

	/**
	* Maximum number of records that is expected to be present in the response
	*/
	private Long numberOfRecordsToReturn;

	/**
	* Reference value of a paginated request
	*/
	private String paginationReference;

	public Long getRecordIndex() {
		return recordIndex;
	}

	public Long getNumberOfRecordsToReturn() {
		return numberOfRecordsToReturn;
	}

	public String getPaginationReference() {
		return paginationReference;
	}

	public void setRecordIndex(Long recordIndex) {
		this.recordIndex = recordIndex;
	}

	public void setNumberOfRecordsToReturn(Long numberOfRecordsToReturn) {
		this.numberOfRecordsToReturn = numberOfRecordsToReturn;
	}

	public void setPaginationReference(String paginationReference) {
		this.paginationReference = paginationReference;
	}
	
	public MclPaginationCriteria() {
	}

	public boolean isValid() {
		boolean validrecordindex = recordIndex != null;
		boolean validnumberofrecordstoreturn = numberOfRecordsToReturn != null;

		return (validrecordindex && validnumberofrecordstoreturn);
	}
	
	public MclPaginationCriteria(JSONObject obj) throws JSONException{
		long recordIndex_Lval;
		int recordIndex_Ival;

		// Set to null first, so a missing or JSON-null key leaves the field unset.
		this.recordIndex = null;
		if(!obj.isNull("recordIndex")){
		    // The value is read as a long. When it is -1 it is read again with getInt and widened
		    // to Long; any other value is boxed directly, so a recordIndex of 50 is stored as 50L.
		    recordIndex_Lval = obj.getLong("recordIndex");
		    if(recordIndex_Lval == -1){
		        recordIndex_Ival = obj.getInt("recordIndex");
		        this.recordIndex = new Long(recordIndex_Ival);
		    }
		    else
		        this.recordIndex = new Long(recordIndex_Lval);
		}
		
		
		long numberOfRecordsToReturn_Lval;
		int numberOfRecordsToReturn_Ival;

		// The same steps as for recordIndex. A value that cannot be read as a number makes getLong
		// throw JSONException, and the whole object fails to build.
		this.numberOfRecordsToReturn = null;
		if(!obj.isNull("numberOfRecordsToReturn")){
		    numberOfRecordsToReturn_Lval = obj.getLong("numberOfRecordsToReturn");
		    if(numberOfRecordsToReturn_Lval == -1){
		        numberOfRecordsToReturn_Ival = obj.getInt("numberOfRecordsToReturn");
		        this.numberOfRecordsToReturn = new Long(numberOfRecordsToReturn_Ival);
		    }
		    else
		        this.numberOfRecordsToReturn = new Long(numberOfRecordsToReturn_Lval);
		}
		
		// The reference is optional and stays null when absent.
		this.paginationReference = !obj.isNull("paginationReference") ? obj.getString("paginationReference") : null;
	}
	
	public JSONObject getDTOJSONObject() throws JSONException
	{
		JSONObject obj = new JSONObject();
		// Each set Long is written as a primitive value and each null field leaves its key out, so
		// a criteria object with nothing set serialises to {}.
		if (this.recordIndex instanceof java.lang.Long) {
			obj.put("recordIndex", this.recordIndex.longValue());
		}
		if (this.numberOfRecordsToReturn instanceof java.lang.Long) {
			obj.put("numberOfRecordsToReturn", this.numberOfRecordsToReturn.longValue());
		}
		if (this.paginationReference instanceof java.lang.String) {
			obj.put("paginationReference", this.paginationReference);
		}
		return obj;
	}

	/**
	 * Swallows any JSONException and returns null.
	 */
	public String toJson() throws MclException {
		String str = null;
		try {
			str = getDTOJSONObject().toString();
		}
		catch (JSONException e) {
			;
		}
		return str;
	}

	/**
	 * Returns null for malformed text or for an index or count that cannot be read as a number.
	 */
	public static MclPaginationCriteria fromJson(String jsonString) throws MclException {
		MclPaginationCriteria mclPaginationCriteria = null;
		try {
			JSONObject obj = new JSONObject(jsonString);
			mclPaginationCriteria = new MclPaginationCriteria(obj);
		}
		catch (JSONException e) {
			;
		}
		return mclPaginationCriteria;
	}
	
	/**
	 * With every field null the hash is 31*31*31 = 29791. Setting recordIndex to 0L adds
	 * Long.hashCode(0) = 0, so the hash stays the same.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((recordIndex == null) ? 0 : recordIndex.hashCode());
		result = prime * result + ((numberOfRecordsToReturn == null) ? 0 : numberOfRecordsToReturn.hashCode());
		result = prime * result + ((paginationReference == null) ? 0 : paginationReference.hashCode());
		return result;
	}

	/**
	 * Requires the same concrete class, then compares each field, treating two nulls as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MclPaginationCriteria other = (MclPaginationCriteria) obj;
		if (recordIndex == null) {
			if (other.recordIndex != null)
				return false;
		} else if (!recordIndex.equals(other.recordIndex))
			return false;
		if (numberOfRecordsToReturn == null) {
			if (other.numberOfRecordsToReturn != null)
				return false;
		} else if (!numberOfRecordsToReturn.equals(other.numberOfRecordsToReturn))
			return false;
		if (paginationReference == null) {
			if (other.paginationReference != null)
				return false;
		} else if (!paginationReference.equals(other.paginationReference))
			return false;
		return true;
	}
}
