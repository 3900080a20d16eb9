/*
 * Adds an MclAuthenticationToken payload to the error and headers kept by MclBaseResponse. The
 * constructor fills the superclass first and then the token, which only the getter reads back.
 */
package com.lorberix.mrs.client.sdk.security.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.security.models.MclAuthenticationToken;

import java.util.HashMap;

/**
 * Response model for authentication token
 */
public class MclCreatePasscodeVerificationResponse extends MclBaseResponse {

    /**
     * Set only in the constructor and never reassigned in this class; it holds whatever the caller
     * passed, null included.
     */
    private MclAuthenticationToken authenticationToken;

    public MclAuthenticationToken getAuthenticationToken() {
        return authenticationToken;
    }

    public MclCreatePasscodeVerificationResponse(MclAuthenticationToken authenticationToken, MclError error, HashMap headers) {
        super(headers, error);
        this.authenticationToken = authenticationToken;
    }

    /**
     * Delegates to the superclass, so the token takes no part in the comparison.
     */
    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    /**
     * Matches equals by ignoring the token, so responses that differ only in token hash alike.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
