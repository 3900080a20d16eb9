/*
 * Wraps a security-token login model as a request. The caller sets the model, and isValid relies
 * on that model's own check, adding only a null guard in front of it.
 */
package com.lorberix.mrs.client.sdk.commerce.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.commerce.models.MclSecurityTokenLoginRequestModel;

public class MclLoginWithTokenRequest extends MclBaseRequest {
    /**
     * Null until setSecurityTokenLoginRequestModel is called, and calling the setter again
     * replaces the model instead of merging it.
     */
    private MclSecurityTokenLoginRequestModel securityTokenLoginRequestModel;

    public MclSecurityTokenLoginRequestModel getSecurityTokenLoginRequestModel() {
        return securityTokenLoginRequestModel;
    }

    public void setSecurityTokenLoginRequestModel(MclSecurityTokenLoginRequestModel
                                                          securityTokenLoginRequestModel) {
        this.securityTokenLoginRequestModel = securityTokenLoginRequestModel;
    }

    /**
     * The token model is not compared here, so two token login requests are equal exactly when
     * MclBaseRequest says so.
     */
    @Override
    public boolean equals(MclBaseRequest request) {
        return super.equals(request);
    }

    /**
     * Stays consistent with equals because it also defers to MclBaseRequest.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Validity comes from the security-token model alone; setSecurityTokenLoginRequestModel must
     * run first, or the null field makes the request invalid.
     */
    @Override
    public boolean isValid() {
        return securityTokenLoginRequestModel != null && securityTokenLoginRequestModel.isValid();
    }
}
