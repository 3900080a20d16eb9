/*
 * Checks the handset code received by SMS with the commerce SDK and returns its response.
 */
package com.lorberix.client.android.tefspaincommon.registration;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclHandsetVerification;
import com.lorberix.mrs.client.sdk.commerce.requests.MclValidateHvcRequest;
import com.lorberix.mrs.client.sdk.commerce.responses.MclValidateHvcResponse;

/**
 * Validates the handset code sent by SMS (CommerceManager.validateHvc).
 */
public class ValidateHvcRequest extends Request<MclValidateHvcResponse> {

    private final String code;

    public ValidateHvcRequest(String code) {
        this.code = code;
    }

    @Override
    public MclValidateHvcResponse execute() throws MclException {
        MclHandsetVerification verification = new MclHandsetVerification();
        verification.setHvcCode(code);
        MclValidateHvcRequest request = new MclValidateHvcRequest();
        request.setHandsetVerification(verification);
        // Unlike the registration and purchase requests, nothing kept on the bus is cleared after
        // validation, so listeners that replay earlier results still get them.
        return checked(new MclCommerceManager(getConfiguration()).validateHvc(request));
    }

    @Override
    protected Object[] key() {
        // The key holds only the code, which is the one value execute sends.
        return new Object[] {code};
    }
}
