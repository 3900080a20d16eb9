/*
 * Adds an MclAuthenticationToken payload to the error and headers stored by MclBaseResponse. The
 * constructor fills the superclass first and then the token, which the getter returns unchanged.
 */
package com.lorberix.mrs.client.sdk.security.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.security.models.MclAuthenticationToken;

import java.util.HashMap;

/**
 * Response model for security question answer verification
 */
public class MclVerifySecurityQuestionAnswersResponse extends MclBaseResponse {

    /**
     * Assigned only in the constructor and never reassigned in this class; it may hold null.
     */
    private MclAuthenticationToken authenticationToken;

    public MclAuthenticationToken getAuthenticationToken() {
        return authenticationToken;
    }

    public MclVerifySecurityQuestionAnswersResponse(MclAuthenticationToken authenticationToken, MclError error, HashMap headers) {
        super(headers, error);
        this.authenticationToken = authenticationToken;
    }

    /**
     * Compares only superclass state; the authentication token plays no part.
     */
    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    /**
     * In step with equals, the token is left out, so responses that differ only by token hash the
     * same.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
