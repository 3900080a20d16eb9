/*
 * Pairs an MclSessionKey payload with the error and headers that MclBaseResponse stores. The
 * constructor sets the superclass state before the key, and a getter exposes the key.
 */
package com.lorberix.mrs.client.sdk.security.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.security.models.MclSessionKey;

import java.util.HashMap;

/**
 * Response class for create session keys
 */
public class MclCreateSessionKeysResponse extends MclBaseResponse {

    /**
     * Assigned once in the constructor and otherwise left untouched here; a null argument stays
     * null.
     */
    private MclSessionKey sessionKey;

    public MclSessionKey getSessionKey() {
        return sessionKey;
    }

    public MclCreateSessionKeysResponse(MclSessionKey sessionKey, MclError error, HashMap headers) {
        super(headers, error);
        this.sessionKey = sessionKey;
    }

    /**
     * The session key is not compared: only the superclass's state decides the result of this
     * overload.
     */
    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    /**
     * Left in step with equals, which also ignores the key.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
