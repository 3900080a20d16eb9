/*
 * Signs in with an email and password. execute puts both into a login model inside a login request
 * and sends it through a commerce manager built from the base class's configuration. It passes the
 * result through checked, then empties the event bus before returning the response.
 */
package com.lorberix.client.android.tefspaincommon.login;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclEmailLoginRequestModel;
import com.lorberix.mrs.client.sdk.commerce.requests.MclLoginWithEmailAndPasswordRequest;
import com.lorberix.mrs.client.sdk.commerce.responses.MclLoginWithEmailAndPasswordResponse;

/**
 * Signs in with email and password (CommerceManager.loginWithEmailAndPassword). A sign-in makes every
 * result the bus kept out of date.
 */
public class LoginWithEmailRequest extends Request<MclLoginWithEmailAndPasswordResponse> {

    private final String email;
    private final String password;

    public LoginWithEmailRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @Override
    public MclLoginWithEmailAndPasswordResponse execute() throws MclException {
        MclEmailLoginRequestModel model = new MclEmailLoginRequestModel();
        model.setEmail(email);
        model.setPassword(password);
        MclLoginWithEmailAndPasswordRequest request = new MclLoginWithEmailAndPasswordRequest();
        request.setEmailLoginRequestModel(model);
        MclLoginWithEmailAndPasswordResponse response =
                checked(new MclCommerceManager(getConfiguration()).loginWithEmailAndPassword(request));
        // This runs only once the sign-in call and checked have returned without an exception, so
        // a failed sign-in leaves the bus as it was.
        EventBus.clear();
        return response;
    }

    @Override
    protected Object[] key() {
        // The key holds both credentials, so two requests with the same email but different
        // passwords have different keys.
        return new Object[] {email, password};
    }
}
