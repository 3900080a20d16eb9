/*
 * Wraps a shop details list call; the payload is a single MclShopDetails object, held with the
 * base's error and headers.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.commerce.models.MclShopDetails;

import java.util.HashMap;

/**
 * Response to a shop details list request.
 */
public class MclShopDetailsListResponse extends MclBaseResponse {


    // Class variables
    private MclShopDetails shopDetails;


    // Getters - Setters
    public MclShopDetails getShopDetails() {
        // Returns the reference passed to the constructor; the field has no setter.
        return shopDetails;
    }


    // Constructors
    public MclShopDetailsListResponse(MclShopDetails shopDetails, MclError error, HashMap headers) {
        // The parameters come as error then headers, but the base takes headers first.
        super(headers,error);
        this.shopDetails = shopDetails;
    }
}
