/*
 * Adds an MclChallenge payload to the error and headers held by MclBaseResponse. The constructor
 * sets the superclass fields first, and only the getter reads the challenge back.
 */
package com.lorberix.mrs.client.sdk.security.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.security.models.MclChallenge;

import java.util.HashMap;

public class MclCredentialChallengeResponse extends MclBaseResponse {

    /**
     * Written only by the constructor; whatever value was passed, including null, is what the
     * getter returns.
     */
    private MclChallenge challenge;

    public MclChallenge getChallenge() {
        return challenge;
    }

    public MclCredentialChallengeResponse(MclChallenge challenge, MclError error, HashMap headers) {
        super(headers, error);
        this.challenge = challenge;
    }

    /**
     * This overload compares only superclass state, so two responses with different challenges can
     * still be equal.
     */
    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
