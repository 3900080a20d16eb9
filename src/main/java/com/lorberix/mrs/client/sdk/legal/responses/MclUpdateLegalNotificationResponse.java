/*
 * Result of a legal notification update that carries no data beyond the error and headers. These
 * are kept by the base response, which also supplies equality and hashing.
 */
package com.lorberix.mrs.client.sdk.legal.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

public class MclUpdateLegalNotificationResponse extends MclBaseResponse {

    public MclUpdateLegalNotificationResponse(MclError error,
                                             HashMap headerPairs) {
        // Headers are passed first, reversing the parameter order.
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
