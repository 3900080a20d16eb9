/*
 * Pairs an MclSession payload with the error and headers held in MclBaseResponse. The constructor
 * fills the superclass before storing the session for its getter.
 */
package com.lorberix.mrs.client.sdk.security.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.security.models.MclSession;

import java.util.HashMap;

/**
 * Response model for the get session request
 */
public class MclGetSessionResponse extends MclBaseResponse {

    /**
     * Set once by the constructor and not reassigned elsewhere in this class; may be null.
     */
    private MclSession session;

    public MclSession getSession() {
        return session;
    }

    public MclGetSessionResponse(MclSession session, MclError error, HashMap headers){
        super(headers, error);
        this.session = session;
    }

    /**
     * This overload compares superclass state only; the session does not take part.
     */
    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    /**
     * Leaves the session out of the hash, as equals does.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
