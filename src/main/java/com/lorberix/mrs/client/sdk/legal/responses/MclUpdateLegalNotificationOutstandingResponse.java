/*
 * Result of updating outstanding legal notifications, with no payload of its own. The error and
 * header map go to the base response, which also decides equality and hashing.
 */
package com.lorberix.mrs.client.sdk.legal.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

public class MclUpdateLegalNotificationOutstandingResponse extends MclBaseResponse {

    public MclUpdateLegalNotificationOutstandingResponse(MclError error,
                                             HashMap headerPairs) {
        // Swaps the arguments into the base's headers-then-error order.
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
