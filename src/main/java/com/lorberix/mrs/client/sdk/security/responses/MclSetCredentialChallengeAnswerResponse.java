/*
 * Wraps only an error and a headers map in MclBaseResponse, adding no state, with equality and
 * hashing delegated.
 */
package com.lorberix.mrs.client.sdk.security.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

public class MclSetCredentialChallengeAnswerResponse extends MclBaseResponse {

    /**
     * The error parameter comes first here, but the super call receives headers first and error
     * second.
     */
    public MclSetCredentialChallengeAnswerResponse(MclError error, HashMap headers) {
        super(headers, error);
    }

    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
