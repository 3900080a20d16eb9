/*
 * Wraps a consumer account settings model as an update request. setConsumerAccountSettings stores
 * the model, and isValid guards against null and then relies on the model's own isValid.
 */
package com.lorberix.mrs.client.sdk.commerce.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerAccountSettings;

public class MclUpdateAccountDetailsRequest extends MclBaseRequest {
    /**
     * The request's single payload, null until the setter is called, and replaced by each later
     * call.
     */
    private MclConsumerAccountSettings consumerAccountSettings;

    public MclConsumerAccountSettings getConsumerAccountSettings() {
        return consumerAccountSettings;
    }

    public void setConsumerAccountSettings(MclConsumerAccountSettings consumerAccountSettings) {
        this.consumerAccountSettings = consumerAccountSettings;
    }

    /**
     * The settings model takes no part here, so two update requests are equal exactly when
     * MclBaseRequest says so.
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
     * Delegates to the account settings model; setConsumerAccountSettings must run first, or the
     * null model makes the request invalid.
     */
    @Override
    public boolean isValid() {
        return consumerAccountSettings != null && consumerAccountSettings.isValid();
    }
}
