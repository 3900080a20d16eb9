/*
 * Attaches an MclForgottenCredential payload to the error and headers stored by MclBaseResponse.
 * The constructor fills the superclass and then the credential, and a getter returns that
 * credential unchanged.
 */
package com.lorberix.mrs.client.sdk.security.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.security.models.MclForgottenCredential;

import java.util.HashMap;

/**
 * Class for the responses to the get creds
 */
public class MclGetCredentialsResponse extends MclBaseResponse {

    /**
     * Assigned once in the constructor and not reassigned anywhere in this class; it may be null.
     */
    private MclForgottenCredential forgottenCredential;

    public MclForgottenCredential getForgottenCredential() {
        return forgottenCredential;
    }

    public MclGetCredentialsResponse(MclForgottenCredential forgottenCredential, MclError error, HashMap headers) {
        super(headers, error);
        this.forgottenCredential = forgottenCredential;
    }

    /**
     * Compares only what the superclass holds; the forgotten credential is ignored.
     */
    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    /**
     * Consistent with equals in leaving the credential out.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
