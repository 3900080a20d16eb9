package com.lorberix.mrs.client.sdk.offer.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

import java.util.Arrays;

/**
 * Class will be used while preparing a request for member-offer search service.
 */
public class MclSearchPreferredOffersRequest extends MclBaseRequest {

	/**
	 * The property that the resulting offers should be sorted by.
	 */
	private String resultsSortBy;

	/**
	 * Controls whether the sort order is applied ascending or descending.
	 */
	private String resultsSortOrder;

	/**
	 * The record index of the first record in the page being requested.
	 */
	private Long recordIndex;

	/**
	 * The number of records that will be returned from the page being requested.
	 */
	private Long numberOfRecordsToReturn;

	/**
	 * A reference that identifies the pagination session for the search request.
	 */
	private String paginationReference;

	/**
	 * The search term used to match offers.
	 */
	private String searchTerm;

	/**
	 * The code which is used to identify the category for sub categories or offers found in the category.
	 */
	private String categoryCode;

	/**
	 * The name of the retailer used to match offers.
	 */
	private String retailerName;

	/**
	 * The code which is used to identify the store for the offers found in the store.
	 */
	private String storeCode;

	/**
	 * The type of offer that should be returned by the search.
	 */
	private String offerType;

	/**
	 * The code which is used to identify the area for the offers found in the area.
	 */
	private String areaCode;

	/**
	 * The user's current latitude location.
	 */
	private String locationLat;

	/**
	 * The user's current longitude location.
	 */
	private String locationLong;

	/**
	 * The radius from the provided latitude and longitude to include for offer results.
	 */
	private String locationRadius;

	/**
	 * Instructs the service to include a search summary in the response.
	 */
	private Boolean includeSummary;

	/**
	 * Instructs the service to return only the search summary in the response.
	 */
	private Boolean returnSummaryOnly;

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

	public String getSearchTerm() {
		return searchTerm;
	}

	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getRetailerName() {
		return retailerName;
	}

	public void setRetailerName(String retailerName) {
		this.retailerName = retailerName;
	}

	public String getStoreCode() {
		return storeCode;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public String getOfferType() {
		return offerType;
	}

	public void setOfferType(String offerType) {
		this.offerType = offerType;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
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

	public String getLocationRadius() {
		return locationRadius;
	}

	public void setLocationRadius(String locationRadius) {
		this.locationRadius = locationRadius;
	}

	public Boolean getIncludeSummary() {
		return includeSummary;
	}

	/**
	 * Held as a Boolean wrapper, so an unset flag stays null and fails isValid, while an explicit
	 * false passes.
	 */
	public void setIncludeSummary(Boolean includeSummary) {
		this.includeSummary = includeSummary;
	}

	public Boolean getReturnSummaryOnly() {
		return returnSummaryOnly;
	}

	public void setReturnSummaryOnly(Boolean returnSummaryOnly) {
		this.returnSummaryOnly = returnSummaryOnly;
	}

	@Override
	public boolean equals(MclBaseRequest baseRequestObj) {
		if (this == baseRequestObj) {
			return true;
		}
		if (!(baseRequestObj instanceof MclSearchPreferredOffersRequest)) {
			return false;
		}
		MclSearchPreferredOffersRequest other = (MclSearchPreferredOffersRequest) baseRequestObj;
		return Arrays.equals(fieldValues(), other.fieldValues());
	}

	private Object[] fieldValues() {
		return new Object[] { resultsSortBy, resultsSortOrder, recordIndex, numberOfRecordsToReturn,
				paginationReference, searchTerm, categoryCode, retailerName, storeCode, offerType, areaCode,
				locationLat, locationLong, locationRadius, includeSummary, returnSummaryOnly };
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(fieldValues());
	}

	@Override
	public boolean isValid() {
		// As with the general offer search, all sixteen fields must be non-null, including every
		// filter, the paging values and both summary flags. An empty string counts as present. The
		// first failing check fixes the result at false, so the order of checks does not affect
		// the outcome.
		boolean isValid = true;
		isValid = isValid && (resultsSortBy != null);
		isValid = isValid && (resultsSortOrder != null);
		// The paging values are checked for presence only, so zero or negative numbers are
		// accepted.
		isValid = isValid && (recordIndex != null);
		isValid = isValid && (numberOfRecordsToReturn != null);
		isValid = isValid && (paginationReference != null);
		isValid = isValid && (searchTerm != null);
		isValid = isValid && (categoryCode != null);
		isValid = isValid && (retailerName != null);
		isValid = isValid && (storeCode != null);
		isValid = isValid && (offerType != null);
		isValid = isValid && (areaCode != null);
		// Location values are unparsed strings, so no numeric or range check applies to latitude,
		// longitude or radius.
		isValid = isValid && (locationLat != null);
		isValid = isValid && (locationLong != null);
		isValid = isValid && (locationRadius != null);
		// True and false both pass, and only null fails. The two summary flags are not checked
		// against each other, so any pairing of values is accepted.
		isValid = isValid && (includeSummary != null);
		isValid = isValid && (returnSummaryOnly != null);
		return isValid;
	}

}
