/*
 * Builds a merchant-details request for one retailer code and an optional point, sends it through
 * MclCommerceManager with getConfiguration(), and returns the merchant details taken from the
 * response after it passes through checked. setLocation may be called before execute, and a null
 * location clears both coordinates.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import android.location.Location;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclMerchantDetails;
import com.lorberix.mrs.client.sdk.commerce.requests.MclMerchantDetailsRequest;

/**
 * A merchant (retailer) with its stores, nearest first when a location is set
 * (CommerceManager.merchantDetails).
 */
public class MerchantDetailsRequest extends Request<MclMerchantDetails> {

    private final String merchantId;
    private Double latitude;
    private Double longitude;

    public MerchantDetailsRequest(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setLocation(Location location) {
        latitude = location == null ? null : location.getLatitude();
        longitude = location == null ? null : location.getLongitude();
    }

    @Override
    public MclMerchantDetails execute() throws MclException {
        MclMerchantDetailsRequest request = new MclMerchantDetailsRequest();
        request.setRetailerCode(merchantId);
        // Each missing coordinate is sent as an empty string rather than null; setLocation always
        // sets both or neither.
        request.setLocationLat(latitude == null ? "" : String.valueOf(latitude));
        request.setLocationLong(longitude == null ? "" : String.valueOf(longitude));
        return checked(new MclCommerceManager(getConfiguration()).merchantDetails(request)).getMerchantDetails();
    }

    @Override
    protected Object[] key() {
        // Both coordinates are part of the key, so the same merchant asked for from two points
        // gives two different keys.
        return new Object[] {merchantId, latitude, longitude};
    }
}
