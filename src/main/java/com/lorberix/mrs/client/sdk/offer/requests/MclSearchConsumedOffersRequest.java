package com.lorberix.mrs.client.sdk.offer.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

import java.util.Arrays;

/**
 * Class will be used while preparing a request for member-offer search for consumed offers service.
 */
public class MclSearchConsumedOffersRequest extends MclBaseRequest {

	/**
	 * The start date of the filter to search offers.
	 */
	private String startDate;

	/**
	 * The end date of the filter to search offers.
	 */
	private String endDate;

	/**
	 * Filters the type of consumed offers returned by the search
	 */
	private String offerType;

	/**
	 * The limit that is set for maximum record amount expected to be returned in search response
	 */
	private Long numberOfRecordsToReturn;

	/**
	 * Record number that is set for first record that is expected to be returned in search response
	 */
	private Long recordIndex;

	/**
	 * A reference that identifies the pagination session for the search request.
	 */
	private String paginationReference;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getOfferType() {
		return offerType;
	}

	public void setOfferType(String offerType) {
		this.offerType = offerType;
	}

	public Long getNumberOfRecordsToReturn() {
		return numberOfRecordsToReturn;
	}

	public void setNumberOfRecordsToReturn(Long numberOfRecordsToReturn) {
		this.numberOfRecordsToReturn = numberOfRecordsToReturn;
	}

	public Long getRecordIndex() {
		return recordIndex;
	}

	public void setRecordIndex(Long recordIndex) {
		this.recordIndex = recordIndex;
	}

	public String getPaginationReference() {
		return paginationReference;
	}

	public void setPaginationReference(String paginationReference) {
		this.paginationReference = paginationReference;
	}

	@Override
	public boolean equals(MclBaseRequest baseRequestObj) {
		if (this == baseRequestObj) {
			return true;
		}
		if (!(baseRequestObj instanceof MclSearchConsumedOffersRequest)) {
			return false;
		}
		MclSearchConsumedOffersRequest other = (MclSearchConsumedOffersRequest) baseRequestObj;
		return Arrays.equals(fieldValues(), other.fieldValues());
	}

	private Object[] fieldValues() {
		return new Object[] { startDate, endDate, offerType, numberOfRecordsToReturn, recordIndex,
				paginationReference };
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(fieldValues());
	}

	@Override
	public boolean isValid() {
		// All six fields are required, including both dates and the pagination reference. Dates
		// are plain strings, so neither their format nor whether the start comes before the end is
		// checked here. Only null is rejected.
		boolean isValid = true;
		isValid = isValid && (startDate != null);
		isValid = isValid && (endDate != null);
		isValid = isValid && (offerType != null);
		// The record count and index are checked for presence only, so zero or negative values
		// still pass.
		isValid = isValid && (numberOfRecordsToReturn != null);
		isValid = isValid && (recordIndex != null);
		isValid = isValid && (paginationReference != null);
		return isValid;
	}

}
