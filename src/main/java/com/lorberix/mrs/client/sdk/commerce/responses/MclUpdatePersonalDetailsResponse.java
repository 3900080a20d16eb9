/*
 * Holds the personal settings returned by an update personal details call, the same type as the
 * personal details call returns, plus the base's error and headers.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPersonalSettings;

import java.util.HashMap;

/**
 * Response to an update personal details request.
 */
public class MclUpdatePersonalDetailsResponse extends MclBaseResponse {


    // Class variables
    private MclConsumerPersonalSettings consumerPersonalSettings;


    // Getters - Setters
    public MclConsumerPersonalSettings getConsumerPersonalSettings() {
        // Gives back the instance the constructor received, not a copy; no setter exists, so it
        // never changes.
        return consumerPersonalSettings;
    }


    // Constructors
    public MclUpdatePersonalDetailsResponse(MclConsumerPersonalSettings consumerPersonalSettings, MclError error, HashMap headers) {
        // The parameters come as error then headers, but the base takes headers first.
        super(headers,error);
        this.consumerPersonalSettings = consumerPersonalSettings;
    }
}
