/*
 * Wraps a consumer personal settings model as an update request. setConsumerPersonalSettings
 * stores the model, and isValid rejects a missing model and otherwise returns the model's own
 * verdict.
 */
package com.lorberix.mrs.client.sdk.commerce.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPersonalSettings;

public class MclUpdatePersonalDetailsRequest extends MclBaseRequest {
    /**
     * Null until the setter is called, and the getter returns null until then.
     */
    private MclConsumerPersonalSettings consumerPersonalSettings;

    public MclConsumerPersonalSettings getConsumerPersonalSettings() {
        return consumerPersonalSettings;
    }

    public void setConsumerPersonalSettings(MclConsumerPersonalSettings consumerPersonalSettings) {
        this.consumerPersonalSettings = consumerPersonalSettings;
    }

    /**
     * The personal settings are not compared, so equality and hash are exactly those of
     * MclBaseRequest, and two requests holding different settings can still compare equal there.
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
     * Delegates to the personal settings model; setConsumerPersonalSettings must run first, or
     * a null model makes the request invalid.
     */
    @Override
    public boolean isValid() {
        return consumerPersonalSettings != null && consumerPersonalSettings.isValid();
    }
}
