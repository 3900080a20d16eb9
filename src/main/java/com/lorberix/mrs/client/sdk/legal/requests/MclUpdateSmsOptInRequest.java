/*
 * Holds the acceptance for an SMS opt-in update and lets that acceptance decide whether the
 * request is valid, while the base request supplies equality and hashing.
 */
package com.lorberix.mrs.client.sdk.legal.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.legal.models.MclAcceptance;

public class MclUpdateSmsOptInRequest extends MclBaseRequest {

    private MclAcceptance acceptance;

    public MclAcceptance getAcceptance() {
        return acceptance;
    }

    public void setAcceptance(MclAcceptance acceptance) {
        // Keeps the passed object, not a copy, so edits made after this call affect the validity
        // check.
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
        // Delegates to the acceptance; calling this before setting one reports
        // the request as invalid.
        return acceptance != null && acceptance.isValid();
    }
}
