/*
 * Wraps a handset verification model as a request. setHandsetVerification stores the model, and
 * isValid rejects a missing model and otherwise returns that model's own check.
 */
package com.lorberix.mrs.client.sdk.commerce.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.commerce.models.MclHandsetVerification;

public class MclValidateHvcRequest extends MclBaseRequest {
    /**
     * Null until the setter is called, and each later call replaces the model.
     */
    private MclHandsetVerification handsetVerification;

    public MclHandsetVerification getHandsetVerification() {
        return handsetVerification;
    }

    public void setHandsetVerification(MclHandsetVerification handsetVerification) {
        this.handsetVerification = handsetVerification;
    }

    /**
     * handsetVerification is not compared, so equality and hash depend only on MclBaseRequest.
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
     * Delegates to the handset verification model; setHandsetVerification must run first, or a
     * null model makes the request invalid.
     */
    @Override
    public boolean isValid() {
        return handsetVerification != null && handsetVerification.isValid();
    }
}
