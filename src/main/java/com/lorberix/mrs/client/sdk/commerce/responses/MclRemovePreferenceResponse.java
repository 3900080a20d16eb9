/*
 * Carries no payload: a remove preference call reports only its error and headers, which go to the
 * base in headers-first order.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

/**
 * Response to a remove preference request.
 */
public class MclRemovePreferenceResponse extends MclBaseResponse {


    // Constructors
    public MclRemovePreferenceResponse(MclError error, HashMap headers) {
        super(headers,error);
    }
}
