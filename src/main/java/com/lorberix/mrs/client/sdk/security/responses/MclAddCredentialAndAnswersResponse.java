/*
 * Wraps an error and a headers map with no payload of its own, and leaves storing, equality and
 * hashing to MclBaseResponse.
 */
package com.lorberix.mrs.client.sdk.security.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

public class MclAddCredentialAndAnswersResponse extends MclBaseResponse {

    /**
     * Takes the error first but passes the headers first to the superclass, so callers and super
     * use opposite orders.
     */
    public MclAddCredentialAndAnswersResponse(MclError error, HashMap headers){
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
