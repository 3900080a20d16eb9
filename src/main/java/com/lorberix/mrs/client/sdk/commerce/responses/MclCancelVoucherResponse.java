/*
 * Holds only the outcome of a cancel voucher call: an error and headers for the base, with no
 * payload.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

/**
 * Response to a cancel voucher request.
 */
public class MclCancelVoucherResponse extends MclBaseResponse {


    // Constructors
    public MclCancelVoucherResponse(MclError error, HashMap headers) {
        // Headers go first to the base, the reverse of this constructor's parameter order.
        super(headers,error);
    }
}
