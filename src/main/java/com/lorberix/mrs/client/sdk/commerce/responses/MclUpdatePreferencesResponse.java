/*
 * Carries no payload: an update preferences call reports only its error and headers, which go to
 * the base in headers-first order.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

/**
 * Response to an update preferences request.
 */
public class MclUpdatePreferencesResponse extends MclBaseResponse {


    // Constructors
    public MclUpdatePreferencesResponse(MclError error, HashMap headers) {
        super(headers,error);
    }
}
