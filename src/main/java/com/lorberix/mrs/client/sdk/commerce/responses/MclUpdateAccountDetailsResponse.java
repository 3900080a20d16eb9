/*
 * Holds the account settings returned by an update account details call, the same type as the get
 * call returns, plus the base's error and headers.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerAccountSettings;

import java.util.HashMap;

/**
 * Response to an update account details request.
 */
public class MclUpdateAccountDetailsResponse extends MclBaseResponse {


    // Class variables
    private MclConsumerAccountSettings consumerAccountSettings;


    // Getters - Setters
    public MclConsumerAccountSettings getConsumerAccountSettings() {
        // Returns the instance stored at construction; with no setter, it is fixed once built.
        return consumerAccountSettings;
    }


    // Constructors
    public MclUpdateAccountDetailsResponse(MclConsumerAccountSettings consumerAccountSettings, MclError error, HashMap headers) {
        // The parameters come as error then headers, but the base constructor takes headers first.
        super(headers,error);
        this.consumerAccountSettings = consumerAccountSettings;
    }
}
