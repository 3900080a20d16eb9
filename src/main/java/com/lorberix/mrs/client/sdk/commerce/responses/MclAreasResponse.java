/*
 * Wraps the result of an areas reference data call, pairing the parsed areas with the headers and
 * error kept by the base response.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.commerce.models.MclAreas;

import java.util.HashMap;

/**
 * Response to an areas reference data request.
 */
public class MclAreasResponse extends MclBaseResponse {


    // Class variables
    private MclAreas areas;


    // Getters - Setters
    public MclAreas getAreas() {
        return areas;
    }


    // Constructors
    public MclAreasResponse(MclAreas areas, MclError error, HashMap headers) {
        // Error comes before headers here, but the base constructor takes headers first.
        super(headers,error);
        this.areas = areas;
    }
}
