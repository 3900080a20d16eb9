package com.lorberix.mrs.client.sdk.legal.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.legal.models.MclAcceptance;

public class MclUpdateLegalRequest extends MclBaseRequest {

    private MclAcceptance acceptance;

    public MclAcceptance getAcceptance() {
        return acceptance;
    }

    public void setAcceptance(MclAcceptance acceptance) {
        this.acceptance = acceptance;
    }

    /**
     * The acceptance plays no part in equality or hash.
     */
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
        // Validity comes from the acceptance, which must be set before this call; if it is null
        // the request is invalid.
        return acceptance != null && acceptance.isValid();
    }
}
