/*
 * Puts the token and the password into one MclSecurityTokenLoginRequestModel, wraps it in an
 * MclLoginWithTokenRequest and sends it through a new MclCommerceManager made from the request's
 * configuration; the response is returned through checked(...).
 */
package com.lorberix.client.android.tefspaincommon.requests;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclSecurityTokenLoginRequestModel;
import com.lorberix.mrs.client.sdk.commerce.requests.MclLoginWithTokenRequest;
import com.lorberix.mrs.client.sdk.commerce.responses.MclLoginWithTokenResponse;

/**
 * Signs in again with the security token of the session and the password
 * (CommerceManager.loginWithToken), after the session has timed out.
 */
public class LoginWithTokenRequest extends Request<MclLoginWithTokenResponse> {

    private final String token;
    private final String password;

    public LoginWithTokenRequest(String token, String password) {
        this.token = token;
        this.password = password;
    }

    @Override
    public MclLoginWithTokenResponse execute() throws MclException {
        // Both values are copied onto the model as given, null included; nothing here checks them
        // before the call.
        MclSecurityTokenLoginRequestModel model = new MclSecurityTokenLoginRequestModel();
        model.setSecurityToken(token);
        model.setPassword(password);
        MclLoginWithTokenRequest request = new MclLoginWithTokenRequest();
        request.setSecurityTokenLoginRequestModel(model);
        return checked(new MclCommerceManager(getConfiguration()).loginWithToken(request));
    }

    @Override
    protected Object[] key() {
        // Token and password together identify the request, so two requests give different keys
        // when either value differs.
        return new Object[] {token, password};
    }
}
