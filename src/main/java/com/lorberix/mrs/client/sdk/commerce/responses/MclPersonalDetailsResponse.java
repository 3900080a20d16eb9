/*
 * Holds the consumer's personal settings returned by a personal details call, with the error and
 * headers kept by the base response.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPersonalSettings;

import java.util.HashMap;

/**
 * Response to a personal details request.
 */
public class MclPersonalDetailsResponse extends MclBaseResponse {


    // Class variables
    private MclConsumerPersonalSettings consumerPersonalSettings;


    // Getters - Setters
    public MclConsumerPersonalSettings getConsumerPersonalSettings() {
        // Hands back the same instance the constructor received; no setter exists, so it never
        // changes after construction.
        return consumerPersonalSettings;
    }


    // Constructors
    public MclPersonalDetailsResponse(MclConsumerPersonalSettings consumerPersonalSettings, MclError error, HashMap headers) {
        // The parameters come as error then headers, but the base takes headers first.
        super(headers,error);
        this.consumerPersonalSettings = consumerPersonalSettings;
    }
}
