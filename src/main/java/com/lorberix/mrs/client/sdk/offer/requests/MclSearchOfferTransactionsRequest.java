package com.lorberix.mrs.client.sdk.offer.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

import java.util.Arrays;

/**
 * Class will be used while preparing a request for member-offer transaction search service.
 */
public class MclSearchOfferTransactionsRequest extends MclBaseRequest {

	/**
	 * The code identifying the retailer offer.
	 */
	private String retailerOfferCode;

	/**
	 * The number of records to return from record index in the page being requested.
	 */
	private Long numberOfRecordsToReturn;

	/**
	 * The record index of the first record in the page being requested.
	 */
	private Long recordIndex;

	/**
	 * The pagination reference of the existing search.
	 */
	private String paginationReference;

	public String getRetailerOfferCode() {
		return retailerOfferCode;
	}

	public void setRetailerOfferCode(String retailerOfferCode) {
		this.retailerOfferCode = retailerOfferCode;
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
		if (!(baseRequestObj instanceof MclSearchOfferTransactionsRequest)) {
			return false;
		}
		MclSearchOfferTransactionsRequest other = (MclSearchOfferTransactionsRequest) baseRequestObj;
		return same(retailerOfferCode, other.retailerOfferCode)
				&& same(numberOfRecordsToReturn, other.numberOfRecordsToReturn)
				&& same(recordIndex, other.recordIndex)
				&& same(paginationReference, other.paginationReference);
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { retailerOfferCode, numberOfRecordsToReturn, recordIndex,
				paginationReference });
	}

	@Override
	public boolean isValid() {
		// The offer code and all three paging values must be non-null. A false result from any
		// step is carried through the remaining checks, so reordering them does not change the
		// outcome.
		boolean isValid = true;
		isValid = isValid && (retailerOfferCode != null);
		// This is a presence check only, so a record count of 0 or a negative index is still
		// accepted.
		isValid = isValid && (numberOfRecordsToReturn != null);
		isValid = isValid && (recordIndex != null);
		isValid = isValid && (paginationReference != null);
		return isValid;
	}

}
