/*
 * Holds a retailer offer code and an include-totals flag for a saved-offer summary search. isValid
 * needs both to be set, and equals and hashCode are built from the same two values.
 */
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

	public void setIncludeTotals(Boolean includeTotals) {
		this.includeTotals = includeTotals;
	}

	@Override
	public boolean equals(MclBaseRequest baseRequestObj) {
		// There is no identity shortcut. A null argument fails instanceof and returns false, and
		// the same instance still compares equal through the field checks.
		if (!(baseRequestObj instanceof MclSearchSelectedOffersRequest)) return false;
		MclSearchSelectedOffersRequest other = (MclSearchSelectedOffersRequest) baseRequestObj;
		return (retailerOfferCode == null ? other.retailerOfferCode == null : retailerOfferCode.equals(other.retailerOfferCode))
				&& (includeTotals == null ? other.includeTotals == null : includeTotals.equals(other.includeTotals));
	}

	@Override
	public int hashCode() {
		// The code's hash is folded with the flag's hash using 31. For a null code and a TRUE flag
		// this gives 31 * 0 + 1231 = 1231, and with both null it gives 0.
		int result = retailerOfferCode != null ? retailerOfferCode.hashCode() : 0;
		return 31 * result + (includeTotals != null ? includeTotals.hashCode() : 0);
	}

	@Override
	public boolean isValid() {
		boolean isValid = true;
		isValid = isValid && (retailerOfferCode != null);
		// A Boolean FALSE counts as set; only null makes the request invalid.
		isValid = isValid && (includeTotals != null);
		return isValid;
	}

}
