/*
 * Result of an SMS opt-in update, holding only what the base response keeps. Those are the headers
 * and error passed in, and the base also handles comparison and hashing.
 */
package com.lorberix.mrs.client.sdk.legal.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

public class MclUpdateSmsOptInResponse extends MclBaseResponse {

    public MclUpdateSmsOptInResponse(MclError error,
                                  HashMap headerPairs) {
        // Reorders the arguments to headers then error.
        super(headerPairs, error);
    }

    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
