package com.lorberix.mrs.client.sdk.offer.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

/**
 * Class will be used while preparing a request for member-offer search for saved-offer summary service.
 */
public class MclSearchSelectedOffersRequest extends MclBaseRequest {

	/**
	 * The code identifying the retailer offer.
	 */
	private String retailerOfferCode;

	/**
	 * Include totals within the response.
	 */
	private Boolean includeTotals;

	public String getRetailerOfferCode() {
		return retailerOfferCode;
	}

	public void setRetailerOfferCode(String retailerOfferCode) {
		this.retailerOfferCode = retailerOfferCode;
	}

	public Boolean getIncludeTotals() {
		return includeTotals;
	}

	/**
	 * Passing null here leaves the request invalid even when an offer code is set.
	 */
	public void setIncludeTotals(Boolean includeTotals) {
		this.includeTotals = includeTotals;
	}

	@Override
	public boolean equals(MclBaseRequest baseRequestObj) {
		return equals(baseRequestObj);
	}

	@Override
	public int hashCode() {
		return hashCode();
	}

	@Override
	public boolean isValid() {
		// Both the offer code and the totals flag are required. The flag is a Boolean wrapper, so
		// false counts as supplied and only a null flag fails.
		boolean isValid = true;
		isValid = isValid && (retailerOfferCode != null);
		isValid = isValid && (includeTotals != null);
		return isValid;
	}

}
