/*
 * Holds the consumer's preferences returned by a get preferences call, with the error and headers
 * held by the base response.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPreferences;

import java.util.HashMap;

/**
 * Response to a get consumer preferences request.
 */
public class MclGetPreferencesResponse extends MclBaseResponse {


    // Class variables
    private MclConsumerPreferences consumerPreferences;


    // Getters - Setters
    public MclConsumerPreferences getConsumerPreferences() {
        // Returns the reference stored at construction, not a copy; the field has no setter.
        return consumerPreferences;
    }


    // Constructors
    public MclGetPreferencesResponse(MclConsumerPreferences consumerPreferences, MclError error, HashMap headers) {
        // The parameters come as error then headers, but the base takes headers first.
        super(headers,error);
        this.consumerPreferences = consumerPreferences;
    }
}
