/*
 * Describes where a returned page sits in the full result: start index, count returned, total
 * count and a reference string, mapped to and from a JSON object. The JSONObject constructor and
 * fromJson read each key as an int or a string when present. getDTOJSONObject and toJson write the
 * fields back, and equals and hashCode compare all four. The offer items response requires this
 * object for its own isValid check.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclPaginationResult extends MclBaseDto {

	/**
	* Index of the first record returned in the response list
	*/
	private Integer recordIndex;

	/**
	* Number of records that is present in the response
	*/
	private Integer numberOfRecordsReturned;

	/**
	* Total number of records
	*/
	private Integer totalNumberOfRecords;

	/**
	* Reference value of this paginated result
	*/
	private String paginationReference;

	public Integer getRecordIndex() {
		return recordIndex;
	}

	public Integer getNumberOfRecordsReturned() {
		return numberOfRecordsReturned;
	}

	public Integer getTotalNumberOfRecords() {
		return totalNumberOfRecords;
	}

	public String getPaginationReference() {
		return paginationReference;
	}

	public void setRecordIndex(Integer recordIndex) {
		this.recordIndex = recordIndex;
	}

	public void setNumberOfRecordsReturned(Integer numberOfRecordsReturned) {
		this.numberOfRecordsReturned = numberOfRecordsReturned;
	}

	public void setTotalNumberOfRecords(Integer totalNumberOfRecords) {
		this.totalNumberOfRecords = totalNumberOfRecords;
	}

	public void setPaginationReference(String paginationReference) {
		this.paginationReference = paginationReference;
	}
	
	public MclPaginationResult() {
	}

	/**
	 * Requires the start index and the returned count; the total and the reference may be missing.
	 */
	public boolean isValid() {
		boolean validrecordindex = recordIndex != null;
		boolean validnumberofrecordsreturned = numberOfRecordsReturned != null;

		return (validrecordindex && validnumberofrecordsreturned);
	}
	
	/**
	 * An absent or JSON-null key gives a null field. A present number is read with getInt and
	 * boxed to Integer, and a value that cannot be read as a number throws JSONException.
	 */
	public MclPaginationResult(JSONObject obj) throws JSONException{
		this.recordIndex = !obj.isNull("recordIndex") ? obj.getInt("recordIndex") : null;
		this.numberOfRecordsReturned = !obj.isNull("numberOfRecordsReturned") ? obj.getInt("numberOfRecordsReturned") : null;
		this.totalNumberOfRecords = !obj.isNull("totalNumberOfRecords") ? obj.getInt("totalNumberOfRecords") : null;
		this.paginationReference = !obj.isNull("paginationReference") ? obj.getString("paginationReference") : null;
	}
	
	public JSONObject getDTOJSONObject() throws JSONException
	{
		JSONObject obj = new JSONObject();
		// The three counts are put even when null. JSONObject.put with a null value removes the
		// key, so unset counts do not appear in the output.
		obj.put("recordIndex", recordIndex);
		obj.put("numberOfRecordsReturned", numberOfRecordsReturned);
		obj.put("totalNumberOfRecords", totalNumberOfRecords);
		// Unlike the counts, the reference has an explicit guard, but the outcome is the same: no
		// key when it is null.
		if (this.paginationReference instanceof java.lang.String) {
			obj.put("paginationReference", this.paginationReference);
		}
		return obj;
	}

	/**
	 * Returns null if building the tree throws JSONException.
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
	 * Malformed text gives null instead of an exception.
	 */
	public static MclPaginationResult fromJson(String jsonString) throws MclException {
		MclPaginationResult mclPaginationResult = null;
		try {
			JSONObject obj = new JSONObject(jsonString);
			mclPaginationResult = new MclPaginationResult(obj);
		}
		catch (JSONException e) {
			;
		}
		return mclPaginationResult;
	}
	
	/**
	 * For recordIndex 0, numberOfRecordsReturned 10 and the other fields null: 31*1+0 = 31, then
	 * 31*31+10 = 971, then 971*31 = 30101, then 30101*31 = 933131.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((recordIndex == null) ? 0 : recordIndex.hashCode());
		result = prime * result + ((numberOfRecordsReturned == null) ? 0 : numberOfRecordsReturned.hashCode());
		result = prime * result + ((totalNumberOfRecords == null) ? 0 : totalNumberOfRecords.hashCode());
		result = prime * result + ((paginationReference == null) ? 0 : paginationReference.hashCode());
		return result;
	}

	/**
	 * Each field is compared null-safely after an exact class match, so an instance of a subclass
	 * never equals this one.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MclPaginationResult other = (MclPaginationResult) obj;
		if (recordIndex == null) {
			if (other.recordIndex != null)
				return false;
		} else if (!recordIndex.equals(other.recordIndex))
			return false;
		if (numberOfRecordsReturned == null) {
			if (other.numberOfRecordsReturned != null)
				return false;
		} else if (!numberOfRecordsReturned.equals(other.numberOfRecordsReturned))
			return false;
		if (totalNumberOfRecords == null) {
			if (other.totalNumberOfRecords != null)
				return false;
		} else if (!totalNumberOfRecords.equals(other.totalNumberOfRecords))
			return false;
		if (paginationReference == null) {
			if (other.paginationReference != null)
				return false;
		} else if (!paginationReference.equals(other.paginationReference))
			return false;
		return true;
	}
}
