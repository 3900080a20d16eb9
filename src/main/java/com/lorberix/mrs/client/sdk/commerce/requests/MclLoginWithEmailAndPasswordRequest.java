/*
 * Wraps an email login model as a request. The caller stores the model with
 * setEmailLoginRequestModel, and isValid adds only a null guard before relying on that model's own
 * check.
 */
package com.lorberix.mrs.client.sdk.commerce.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.commerce.models.MclEmailLoginRequestModel;

public class MclLoginWithEmailAndPasswordRequest extends MclBaseRequest {
    /**
     * Null until the setter runs, and each later call replaces the previous model.
     */
    private MclEmailLoginRequestModel emailLoginRequestModel;

    public MclEmailLoginRequestModel getEmailLoginRequestModel() {
        return emailLoginRequestModel;
    }

    public void setEmailLoginRequestModel(MclEmailLoginRequestModel emailLoginRequestModel) {
        this.emailLoginRequestModel = emailLoginRequestModel;
    }

    /**
     * The login model is not compared, so two email login requests are equal exactly when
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
     * Validity comes from the email login model; setEmailLoginRequestModel must run first, or the
     * null model makes the request invalid.
     */
    @Override
    public boolean isValid() {
        return emailLoginRequestModel != null && emailLoginRequestModel.isValid();
    }
}
