/*
 * Carries no payload: the outcome of an add preferences call is only the error and headers, which
 * go to the base headers first.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

/**
 * Response to an add preferences request.
 */
public class MclAddPreferencesResponse extends MclBaseResponse {


    // Constructors
    public MclAddPreferencesResponse(MclError error, HashMap headers) {
        super(headers,error);
    }
}
