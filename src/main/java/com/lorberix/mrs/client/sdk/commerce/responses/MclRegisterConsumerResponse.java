/*
 * Holds the consumer creation result of a register consumer call, with the error and headers kept
 * by the base response.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCreation;

import java.util.HashMap;

/**
 * Response to a register consumer request.
 */
public class MclRegisterConsumerResponse extends MclBaseResponse {


    // Class variables
    private MclConsumerCreation consumerCreation;


    // Getters - Setters
    public MclConsumerCreation getConsumerCreation() {
        // Returns the reference stored at construction; with no setter, it stays fixed once built.
        return consumerCreation;
    }


    // Constructors
    public MclRegisterConsumerResponse(MclConsumerCreation consumerCreation, MclError error, HashMap headers) {
        // The error arrives first here, but the base takes headers first.
        super(headers,error);
        this.consumerCreation = consumerCreation;
    }
}
