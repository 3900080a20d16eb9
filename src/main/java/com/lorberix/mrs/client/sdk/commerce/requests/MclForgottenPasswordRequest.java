/*
 * Wraps a forgotten-password model as a request. setForgottenPassword stores the model, and
 * isValid reports only what that model's own check says once it is present.
 */
package com.lorberix.mrs.client.sdk.commerce.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.commerce.models.MclForgottenPassword;

public class MclForgottenPasswordRequest extends MclBaseRequest {
    /**
     * The single payload, left null until the setter is called.
     */
    private MclForgottenPassword forgottenPassword;

    public MclForgottenPassword getForgottenPassword() {
        return forgottenPassword;
    }

    public void setForgottenPassword(MclForgottenPassword forgottenPassword) {
        this.forgottenPassword = forgottenPassword;
    }

    /**
     * forgottenPassword plays no part here, and the result is whatever MclBaseRequest decides.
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
     * Delegates to the forgotten-password model; setForgottenPassword must run first, or a null
     * model makes the request invalid.
     */
    @Override
    public boolean isValid() {
        return forgottenPassword != null && forgottenPassword.isValid();
    }
}
