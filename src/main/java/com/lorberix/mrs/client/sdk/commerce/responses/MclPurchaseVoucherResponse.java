/*
 * Holds the redemption details returned by a purchase voucher call, alongside the error and
 * headers kept by the base response.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.commerce.models.MclRedemptionDetails;

import java.util.HashMap;

/**
 * Response to a purchase voucher request.
 */
public class MclPurchaseVoucherResponse extends MclBaseResponse {


    // Class variables
    private MclRedemptionDetails redemptionDetails;


    // Getters - Setters
    public MclRedemptionDetails getRedemptionDetails() {
        // Returns the instance given to the constructor, not a copy; no setter exists.
        return redemptionDetails;
    }


    // Constructors
    public MclPurchaseVoucherResponse(MclRedemptionDetails redemptionDetails, MclError error, HashMap headers) {
        // The parameters come as error then headers, but the base constructor takes headers first.
        super(headers,error);
        this.redemptionDetails = redemptionDetails;
    }
}
