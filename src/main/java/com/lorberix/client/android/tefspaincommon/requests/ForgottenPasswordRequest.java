/*
 * Wraps the email in an MclForgottenPassword inside an MclForgottenPasswordRequest, sends it
 * through a new MclCommerceManager built from the request's configuration, and returns the
 * response after checked(...).
 */
package com.lorberix.client.android.tefspaincommon.requests;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclForgottenPassword;
import com.lorberix.mrs.client.sdk.commerce.requests.MclForgottenPasswordRequest;
import com.lorberix.mrs.client.sdk.commerce.responses.MclForgottenPasswordResponse;

/**
 * Asks for a new password for the account of the email (CommerceManager.forgottenPassword).
 */
public class ForgottenPasswordRequest extends Request<MclForgottenPasswordResponse> {

    /**
     * Set once by the constructor; the same value goes into the server model and into key().
     */
    private final String email;

    public ForgottenPasswordRequest(String email) {
        this.email = email;
    }

    @Override
    public MclForgottenPasswordResponse execute() throws MclException {
        MclForgottenPassword forgotten = new MclForgottenPassword();
        forgotten.setEmail(email);
        MclForgottenPasswordRequest request = new MclForgottenPasswordRequest();
        request.setForgottenPassword(forgotten);
        return checked(new MclCommerceManager(getConfiguration()).forgottenPassword(request));
    }

    @Override
    protected Object[] key() {
        // The email alone identifies the request: two instances built with the same email give
        // equal one-element arrays.
        return new Object[] {email};
    }
}
