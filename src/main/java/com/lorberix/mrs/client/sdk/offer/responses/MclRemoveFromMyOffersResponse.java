/*
 * Result of removing an entry from my offers, with no payload of its own; all of its state is the
 * error and headers held by MclBaseResponse.
 */
package com.lorberix.mrs.client.sdk.offer.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

@SuppressWarnings("UnusedDeclaration")
public class MclRemoveFromMyOffersResponse extends MclBaseResponse {

    public MclRemoveFromMyOffersResponse(MclError error, HashMap headers) {
        super(headers, error);
    }

    /**
     * The parameter is MclBaseResponse rather than Object, so this overloads equals.
     */
    public boolean equals(MclBaseResponse response) {
        return super.equals(response);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
