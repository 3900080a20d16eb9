/*
 * Holds the consumer's account settings returned by a get account details call, with the error and
 * headers kept by the base response.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerAccountSettings;

import java.util.HashMap;

/**
 * Response to a get account details request.
 */
public class MclGetAccountDetailsResponse extends MclBaseResponse {


    // Class variables
    private MclConsumerAccountSettings consumerAccountSettings;


    // Getters - Setters
    public MclConsumerAccountSettings getConsumerAccountSettings() {
        // Gives back the same instance the constructor received; with no setter, it stays fixed
        // after construction.
        return consumerAccountSettings;
    }


    // Constructors
    public MclGetAccountDetailsResponse(MclConsumerAccountSettings consumerAccountSettings, MclError error, HashMap headers) {
        // The parameters come as error then headers, but the base constructor takes headers first.
        super(headers,error);
        this.consumerAccountSettings = consumerAccountSettings;
    }
}
