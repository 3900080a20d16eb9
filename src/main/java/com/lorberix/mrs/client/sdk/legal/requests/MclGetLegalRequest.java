/*
 * Request with no fields of its own; it leaves equality and hashing to the base request and always
 * reports itself valid.
 */
package com.lorberix.mrs.client.sdk.legal.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

public class MclGetLegalRequest extends MclBaseRequest {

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
        return true;
    }
}
