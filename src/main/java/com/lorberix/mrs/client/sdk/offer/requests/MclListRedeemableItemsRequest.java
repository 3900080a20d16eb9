/*
 * Carries the filters and paging values for listing redeemable items. The filters are redemption
 * state, redemption type and retailer offer code; the page is given by a start record index, a
 * record count and a pagination reference. Setters fill the fields, and isValid then requires all
 * six to be non-null. equals and hashCode both use the same six values, so requests that compare
 * equal also hash alike.
 */
package com.lorberix.mrs.client.sdk.offer.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

import java.util.Arrays;

/**
 * Class will be used while preparing a request for usable redeemable retrieve service.
 */
public class MclListRedeemableItemsRequest extends MclBaseRequest {

	/**
	 * Redemption state of redeemable.
	 */
	private String redemptionState;

	/**
	 * Redemption type of redeemable.
	 */
	private String redemptionType;

	/**
	 * Retailer offer code of redeemable.
	 */
	private String retailerOfferCode;

	/**
	 * The record index of the first record in the page being requested.
	 */
	private Long recordIndex;

	/**
	 * The number of records to return from record index in the page being requested.
	 */
	private Long numberOfRecordsToReturn;

	/**
	 * The pagination reference of the existing search.
	 */
	private String paginationReference;

	public String getRedemptionState() {
		return redemptionState;
	}

	public void setRedemptionState(String redemptionState) {
		this.redemptionState = redemptionState;
	}

	public String getRedemptionType() {
		return redemptionType;
	}

	public void setRedemptionType(String redemptionType) {
		this.redemptionType = redemptionType;
	}

	public String getRetailerOfferCode() {
		return retailerOfferCode;
	}

	public void setRetailerOfferCode(String retailerOfferCode) {
		this.retailerOfferCode = retailerOfferCode;
	}

	public Long getRecordIndex() {
		return recordIndex;
	}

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

	@Override
	public boolean equals(MclBaseRequest baseRequestObj) {
		if (this == baseRequestObj) {
			return true;
		}
		if (!(baseRequestObj instanceof MclListRedeemableItemsRequest)) {
			return false;
		}
		MclListRedeemableItemsRequest other = (MclListRedeemableItemsRequest) baseRequestObj;
		// The Long fields are compared by value through equals, so separately boxed copies of the
		// same number still match.
		return same(redemptionState, other.redemptionState)
				&& same(redemptionType, other.redemptionType)
				&& same(retailerOfferCode, other.retailerOfferCode)
				&& same(recordIndex, other.recordIndex)
				&& same(numberOfRecordsToReturn, other.numberOfRecordsToReturn)
				&& same(paginationReference, other.paginationReference);
	}

	/**
	 * Returns true when both are null, or when a.equals(b) holds. A null a is never dereferenced.
	 */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode starts at 1 and applies 31 * result + element hash for each slot,
		// counting null as 0. With all six fields null, the result is 31^6 = 887503681. This list
		// must cover the same fields that equals compares, or equal requests could hash
		// differently.
		return Arrays.hashCode(new Object[] { redemptionState, redemptionType, retailerOfferCode,
				recordIndex, numberOfRecordsToReturn, paginationReference });
	}

	@Override
	public boolean isValid() {
		boolean isValid = true;
		// Only null is rejected. An empty string, or a zero or negative index or count, still
		// passes.
		isValid = isValid && (redemptionState != null);
		isValid = isValid && (redemptionType != null);
		isValid = isValid && (retailerOfferCode != null);
		isValid = isValid && (recordIndex != null);
		isValid = isValid && (numberOfRecordsToReturn != null);
		isValid = isValid && (paginationReference != null);
		return isValid;
	}

}
