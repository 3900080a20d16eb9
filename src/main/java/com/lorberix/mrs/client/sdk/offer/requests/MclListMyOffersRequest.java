package com.lorberix.mrs.client.sdk.offer.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

import java.util.Arrays;

/**
 * Class will be used while preparing a request for member-offer list retrieve service.
 */
public class MclListMyOffersRequest extends MclBaseRequest {

	/**
	 * The property that the resulting offers should be sorted by.
	 */
	private String resultsSortBy;

	/**
	 * Controls whether the sort order is applied ascending or descending.
	 */
	private String resultsSortOrder;

	/**
	 * The record index of the first record in the page being requested. This parameter is used where paging is required.
	 */
	private Long recordIndex;

	/**
	 * The number of records to return from record index in the page being requested
	 */
	private Long numberOfRecordsToReturn;

	/**
	 * The pagination reference of the existing search. This parameter is used where paging is required.
	 */
	private String paginationReference;
	
	/**
	 * The user's current latitude location.
	 */
	private String locationLat;
	
	/**
	 * The user's current longitude location.
	 */
	private String locationLong;

	public String getResultsSortBy() {
		return resultsSortBy;
	}

	public void setResultsSortBy(String resultsSortBy) {
		this.resultsSortBy = resultsSortBy;
	}

	public String getResultsSortOrder() {
		return resultsSortOrder;
	}

	public void setResultsSortOrder(String resultsSortOrder) {
		this.resultsSortOrder = resultsSortOrder;
	}

	public Long getRecordIndex() {
		return recordIndex;
	}

	/**
	 * Stored as given. Null is allowed here and is only rejected later by isValid.
	 */
	public void setRecordIndex(Long recordIndex) {
		this.recordIndex = recordIndex;
	}

	public Long getNumberOfRecordsToReturn() {
		return numberOfRecordsToReturn;
	}

	public void setNumberOfRecordsToReturn(Long numberOfRecordsToReturn) {
		this.numberOfRecordsToReturn = numberOfRecordsToReturn;
	}

	public String getPaginationReference() {
		return paginationReference;
	}

	public void setPaginationReference(String paginationReference) {
		this.paginationReference = paginationReference;
	}

	public String getLocationLat() {
		return locationLat;
	}

	public void setLocationLat(String locationLat) {
		this.locationLat = locationLat;
	}

	public String getLocationLong() {
		return locationLong;
	}

	public void setLocationLong(String locationLong) {
		this.locationLong = locationLong;
	}

	@Override
	public boolean equals(MclBaseRequest baseRequestObj) {
		if (this == baseRequestObj) {
			return true;
		}
		if (!(baseRequestObj instanceof MclListMyOffersRequest)) {
			return false;
		}
		MclListMyOffersRequest other = (MclListMyOffersRequest) baseRequestObj;
		return same(resultsSortBy, other.resultsSortBy) && same(resultsSortOrder, other.resultsSortOrder)
				&& same(recordIndex, other.recordIndex) && same(numberOfRecordsToReturn, other.numberOfRecordsToReturn)
				&& same(paginationReference, other.paginationReference) && same(locationLat, other.locationLat)
				&& same(locationLong, other.locationLong);
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { resultsSortBy, resultsSortOrder, recordIndex, numberOfRecordsToReturn,
				paginationReference, locationLat, locationLong });
	}

	@Override
	public boolean isValid() {
		// All seven fields are required, including the pagination reference and both location
		// coordinates. A request missing any of them reports invalid. Once a step yields false the
		// result stays false, so the order of checks does not change the outcome.
		boolean isValid = true;
		isValid = isValid && (resultsSortBy != null);
		isValid = isValid && (resultsSortOrder != null);
		// The paging values are checked for presence only, so a zero or negative record index or
		// record count still passes.
		isValid = isValid && (recordIndex != null);
		isValid = isValid && (numberOfRecordsToReturn != null);
		isValid = isValid && (paginationReference != null);
		// Coordinates are plain strings and are never parsed, so any non-null text is accepted.
		isValid = isValid && (locationLat != null);
		isValid = isValid && (locationLong != null);
		return isValid;
	}

}
