/*
 * Pairs an MclChallenge payload with the error and headers in MclBaseResponse. The constructor
 * sets the superclass state before the challenge, and a getter hands the challenge back.
 */
package com.lorberix.mrs.client.sdk.security.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.security.models.MclChallenge;

import java.util.HashMap;

public class MclGetSecurityCredentialQuestionsChallengeResponse extends MclBaseResponse{

    /**
     * Set only through the constructor; a null argument leaves it null.
     */
    private MclChallenge challenge;

    public MclChallenge getChallenge() {
        return challenge;
    }

    public MclGetSecurityCredentialQuestionsChallengeResponse(MclChallenge challenge, MclError error, HashMap headers) {
        super(headers, error);
        this.challenge = challenge;
    }

    /**
     * This overload's result depends only on superclass state, so the challenge is not compared.
     */
    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    /**
     * Stays consistent with equals by not hashing the challenge.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
