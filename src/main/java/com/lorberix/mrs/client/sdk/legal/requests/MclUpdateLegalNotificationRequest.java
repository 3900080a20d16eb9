/*
 * Wraps an acceptance to send as a legal notification update. The acceptance alone decides
 * validity, and equality and hashing are inherited from the base request.
 */
package com.lorberix.mrs.client.sdk.legal.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.legal.models.MclAcceptance;

public class MclUpdateLegalNotificationRequest extends MclBaseRequest {

    private MclAcceptance acceptance;

    public MclAcceptance getAcceptance() {
        return acceptance;
    }

    /**
     * Stores the caller's object itself, so later changes to it are what isValid sees.
     */
    public void setAcceptance(MclAcceptance acceptance) {
        this.acceptance = acceptance;
    }

    @Override
    public boolean equals(MclBaseRequest o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean isValid() {
        // The acceptance decides validity and must be set first; with none set the request
        // is invalid.
        return acceptance != null && acceptance.isValid();
    }
}
