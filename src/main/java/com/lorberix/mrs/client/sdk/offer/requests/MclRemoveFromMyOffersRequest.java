/*
 * Wraps the one retailer offer code that names the offer to remove. Validity, equality and hashing
 * all derive from that single value.
 */
package com.lorberix.mrs.client.sdk.offer.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

/**
 * Class will be used while preparing a request for member-offer removal service.
 */
public class MclRemoveFromMyOffersRequest extends MclBaseRequest {

	/**
	 * The code identifying the retailer offer that is being removed.
	 */
	private String retailerOfferCode;

	public String getRetailerOfferCode() {
		return retailerOfferCode;
	}

	public void setRetailerOfferCode(String retailerOfferCode) {
		this.retailerOfferCode = retailerOfferCode;
	}

	@Override
	public boolean equals(MclBaseRequest baseRequestObj) {
		if (this == baseRequestObj) {
			return true;
		}
		if (!(baseRequestObj instanceof MclRemoveFromMyOffersRequest)) {
			return false;
		}
		String otherCode = ((MclRemoveFromMyOffersRequest) baseRequestObj).getRetailerOfferCode();
		// Two requests are equal when both codes are null or the codes are equal strings.
		return retailerOfferCode == null ? otherCode == null : retailerOfferCode.equals(otherCode);
	}

	@Override
	public int hashCode() {
		// A null code hashes to 0, which keeps this consistent with equals, where two null codes
		// match.
		return retailerOfferCode == null ? 0 : retailerOfferCode.hashCode();
	}

	@Override
	public boolean isValid() {
		boolean isValid = true;
		// Only the null check applies, so an empty code is accepted.
		isValid = isValid && (retailerOfferCode != null);
		return isValid;
	}

}
