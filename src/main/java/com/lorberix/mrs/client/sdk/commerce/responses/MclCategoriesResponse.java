/*
 * Wraps a categories reference data call: the parsed categories plus the error and headers held by
 * the base response.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.commerce.models.MclCategories;

import java.util.HashMap;

/**
 * Response to a categories reference data request.
 */
public class MclCategoriesResponse extends MclBaseResponse {


    // Class variables
    private MclCategories categories;


    // Getters - Setters
    public MclCategories getCategories() {
        // Returns the reference passed to the constructor; the field has no setter.
        return categories;
    }


    // Constructors
    public MclCategoriesResponse(MclCategories categories, MclError error, HashMap headers) {
        // The error is passed in first here, but the base is given headers first.
        super(headers,error);
        this.categories = categories;
    }
}
