/*
 * Wraps a consumer preferences model as an update-preferences request. setConsumerPreferences
 * stores the model, and isValid asks it whether the request is usable.
 */
package com.lorberix.mrs.client.sdk.commerce.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPreferences;

public class MclUpdatePreferencesRequest extends MclBaseRequest {
    /**
     * The only payload, null until setConsumerPreferences runs, and replaced by any later call.
     */
    private MclConsumerPreferences consumerPreferences;

    public MclConsumerPreferences getConsumerPreferences() {
        return consumerPreferences;
    }

    public void setConsumerPreferences(MclConsumerPreferences consumerPreferences) {
        this.consumerPreferences = consumerPreferences;
    }

    /**
     * Adds no comparison of consumerPreferences, so equality and hashing come wholly from
     * MclBaseRequest.
     */
    @Override
    public boolean equals(MclBaseRequest request) {
        return super.equals(request);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Validity comes from the preferences model; setConsumerPreferences must be called first,
     * because a null model makes the request invalid.
     */
    @Override
    public boolean isValid() {
        return consumerPreferences != null && consumerPreferences.isValid();
    }
}
