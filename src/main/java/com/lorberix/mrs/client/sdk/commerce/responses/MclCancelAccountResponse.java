/*
 * Holds only the outcome of a cancel account call: an error and headers for the base, with no
 * payload of its own.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

/**
 * Response to a cancel account request.
 */
public class MclCancelAccountResponse extends MclBaseResponse {


    // Constructors
    public MclCancelAccountResponse(MclError error, HashMap headers) {
        // Headers go first to the base, the reverse of this constructor's parameter order.
        super(headers,error);
    }
}
