/*
 * Sends the registration form through the commerce SDK. Once the call returns, it forgets every
 * result the bus keeps, so that no listener is replayed a result that was fetched before the
 * registration.
 */
package com.lorberix.client.android.tefspaincommon.registration;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclRegisterConsumer;
import com.lorberix.mrs.client.sdk.commerce.requests.MclRegisterConsumerRequest;
import com.lorberix.mrs.client.sdk.commerce.responses.MclRegisterConsumerResponse;

/**
 * Registers a new consumer (CommerceManager.registerConsumer); the server then sends the handset
 * code to the phone number.
 */
public class RegisterConsumerRequest extends Request<MclRegisterConsumerResponse> {

    private final String username;
    private final String msisdn;
    private final String email;
    private final String dateOfBirth;
    private final String password;
    private final String rePassword;
    private final boolean termsAccepted;
    private final String areaCode;

    public RegisterConsumerRequest(String username, String msisdn, String email, String dateOfBirth,
            String password, String rePassword, boolean termsAccepted, String areaCode) {
        this.username = username;
        this.msisdn = msisdn;
        this.email = email;
        this.dateOfBirth = dateOfBirth;
        this.password = password;
        this.rePassword = rePassword;
        this.termsAccepted = termsAccepted;
        this.areaCode = areaCode;
    }

    /**
     * Lets callers read back the area code chosen for the new consumer.
     */
    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public MclRegisterConsumerResponse execute() throws MclException {
        MclRegisterConsumer consumer = new MclRegisterConsumer();
        // The username goes out as the alias, and rePassword below goes out as the confirm
        // password; the flag carries whether the terms were accepted.
        consumer.setAlias(username);
        consumer.setMsisdn(msisdn);
        consumer.setEmail(email);
        consumer.setDateOfBirth(dateOfBirth);
        consumer.setPassword(password);
        consumer.setConfirmPassword(rePassword);
        consumer.setAcceptTermsAndConditionsFlag(termsAccepted);
        consumer.setAreaCode(areaCode);
        MclRegisterConsumerRequest request = new MclRegisterConsumerRequest();
        request.setRegisterConsumer(consumer);
        MclRegisterConsumerResponse response =
                checked(new MclCommerceManager(getConfiguration()).registerConsumer(request));
        // The static clear empties the kept results of every class and marks every running call so
        // that its result is delivered but not kept; it is skipped if the call above throws.
        EventBus.clear();
        return response;
    }

    @Override
    protected Object[] key() {
        // Holds every value that execute sends, with termsAccepted boxed, so two requests built
        // from the same form give arrays with the same elements.
        return new Object[] {username, msisdn, email, dateOfBirth, password, rePassword, termsAccepted, areaCode};
    }
}
