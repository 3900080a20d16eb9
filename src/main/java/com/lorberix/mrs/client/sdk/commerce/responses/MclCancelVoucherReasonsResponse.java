/*
 * Holds the cancel voucher reasons from the call, alongside the error and headers that the base
 * response keeps.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelVoucherReasons;

import java.util.HashMap;

/**
 * Response to a cancel voucher reasons request.
 */
public class MclCancelVoucherReasonsResponse extends MclBaseResponse {


    // Class variables
    private MclCancelVoucherReasons cancelVoucherReasons;


    // Getters - Setters
    public MclCancelVoucherReasons getCancelVoucherReasons() {
        // Returns the reference given at construction, not a copy; no setter exists, so it never
        // changes afterwards.
        return cancelVoucherReasons;
    }


    // Constructors
    public MclCancelVoucherReasonsResponse(MclCancelVoucherReasons cancelVoucherReasons, MclError error, HashMap headers) {
        // The parameters come as error then headers, but the base takes headers first.
        super(headers,error);
        this.cancelVoucherReasons = cancelVoucherReasons;
    }
}
