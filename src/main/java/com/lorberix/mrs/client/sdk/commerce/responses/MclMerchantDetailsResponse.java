/*
 * Wraps a merchant details call: the parsed merchant details plus the error and headers held by
 * the base response.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.commerce.models.MclMerchantDetails;

import java.util.HashMap;

/**
 * Response to a merchant details request.
 */
public class MclMerchantDetailsResponse extends MclBaseResponse {


    // Class variables
    private MclMerchantDetails merchantDetails;


    // Getters - Setters
    public MclMerchantDetails getMerchantDetails() {
        // Returns the reference passed in at construction; with no setter, it is fixed once built.
        return merchantDetails;
    }


    // Constructors
    public MclMerchantDetailsResponse(MclMerchantDetails merchantDetails, MclError error, HashMap headers) {
        // The error arrives first but the base is given headers first.
        super(headers,error);
        this.merchantDetails = merchantDetails;
    }
}
