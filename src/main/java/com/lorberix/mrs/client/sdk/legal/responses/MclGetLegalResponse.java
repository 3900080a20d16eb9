/*
 * Result of a legal fetch that carries one legal notification. The base response takes the headers
 * and error and handles equality and hashing.
 */
package com.lorberix.mrs.client.sdk.legal.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.legal.models.MclLegalNotification;

import java.util.HashMap;

public class MclGetLegalResponse extends MclBaseResponse {

    private MclLegalNotification legalNotification;

    public MclLegalNotification getLegalNotification() {
        return legalNotification;
    }

    public MclGetLegalResponse(MclLegalNotification legalNotification,
                               MclError error,
                               HashMap headerPairs) {
        // Arguments are reordered to the base's headers-then-error form.
        super(headerPairs, error);
        this.legalNotification = legalNotification;
    }

    /**
     * Equality ignores the notification.
     */
    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
