/*
 * Wraps a titles reference data call: the parsed titles plus the error and headers kept by the
 * base response.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.commerce.models.MclTitles;

import java.util.HashMap;

/**
 * Response to a titles reference data request.
 */
public class MclTitlesResponse extends MclBaseResponse {


    // Class variables
    private MclTitles titles;


    // Getters - Setters
    public MclTitles getTitles() {
        // Returns the reference stored at construction, unchanged afterwards.
        return titles;
    }


    // Constructors
    public MclTitlesResponse(MclTitles titles, MclError error, HashMap headers) {
        // The error is passed before the headers, but the base takes headers first.
        super(headers,error);
        this.titles = titles;
    }
}
