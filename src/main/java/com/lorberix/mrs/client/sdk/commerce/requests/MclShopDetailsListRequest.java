/*
 * Wraps a shop-details model as a list request. setGetShopDetails stores the model, and isValid
 * defers to that model's check.
 */
package com.lorberix.mrs.client.sdk.commerce.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.commerce.models.MclGetShopDetails;

public class MclShopDetailsListRequest extends MclBaseRequest {
    /**
     * Null until the setter runs, and a later call replaces the model.
     */
    private MclGetShopDetails getShopDetails;

    public MclGetShopDetails getGetShopDetails() {
        return getShopDetails;
    }

    public void setGetShopDetails(MclGetShopDetails getShopDetails) {
        this.getShopDetails = getShopDetails;
    }

    /**
     * getShopDetails is not compared, so equality and hashing come solely from MclBaseRequest.
     */
    @Override
    public boolean equals(MclBaseRequest request) {
        return super.equals(request);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Delegates to the shop-details model; call setGetShopDetails first, since a null model makes
     * the request invalid.
     */
    @Override
    public boolean isValid() {
        return getShopDetails != null && getShopDetails.isValid();
    }
}
