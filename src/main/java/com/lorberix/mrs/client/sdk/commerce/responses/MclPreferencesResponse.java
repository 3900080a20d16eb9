/*
 * Wraps a preferences reference data call: the parsed preferences plus the error and headers held
 * by the base response.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.commerce.models.MclPreferences;

import java.util.HashMap;

/**
 * Response to a preferences reference data request.
 */
public class MclPreferencesResponse extends MclBaseResponse {


    // Class variables
    private MclPreferences preferences;


    // Getters - Setters
    public MclPreferences getPreferences() {
        // Returns the reference stored at construction; the field has no setter.
        return preferences;
    }


    // Constructors
    public MclPreferencesResponse(MclPreferences preferences, MclError error, HashMap headers) {
        // The error is passed in before the headers, but the base takes headers first.
        super(headers,error);
        this.preferences = preferences;
    }
}
