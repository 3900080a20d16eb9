/*
 * Holds the consumer's categories returned by a get categories call, alongside the error and
 * headers that the base response keeps.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCategories;

import java.util.HashMap;

/**
 * Response to a get consumer categories request.
 */
public class MclGetCategoriesResponse extends MclBaseResponse {


    // Class variables
    private MclConsumerCategories consumerCategories;


    // Getters - Setters
    public MclConsumerCategories getConsumerCategories() {
        // Returns the reference stored at construction; no setter exists, so it is fixed once
        // built.
        return consumerCategories;
    }


    // Constructors
    public MclGetCategoriesResponse(MclConsumerCategories consumerCategories, MclError error, HashMap headers) {
        // The error is passed in before the headers, but the base takes headers first.
        super(headers,error);
        this.consumerCategories = consumerCategories;
    }
}
