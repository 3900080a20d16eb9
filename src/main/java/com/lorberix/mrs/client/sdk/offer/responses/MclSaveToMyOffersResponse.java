/*
 * Result of saving to my offers, with no body model; it carries only the error and headers passed
 * to MclBaseResponse.
 */
package com.lorberix.mrs.client.sdk.offer.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

@SuppressWarnings("UnusedDeclaration")
public class MclSaveToMyOffersResponse extends MclBaseResponse {

    /**
     * Forwards headers and error to the base in the order the base expects.
     */
    public MclSaveToMyOffersResponse(MclError error, HashMap headers) {
        super(headers, error);
    }

    public boolean equals(MclBaseResponse response) {
        return super.equals(response);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
