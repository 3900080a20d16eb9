/*
 * Carries only the error and headers held by MclBaseResponse; this class adds no fields and
 * delegates equality and hashing.
 */
package com.lorberix.mrs.client.sdk.security.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

public class MclGetSAMLAssertionResponse extends MclBaseResponse {

    /**
     * The constructor takes the error first, but it reaches the superclass second, after the
     * headers.
     */
    public MclGetSAMLAssertionResponse(MclError error, HashMap headers){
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
