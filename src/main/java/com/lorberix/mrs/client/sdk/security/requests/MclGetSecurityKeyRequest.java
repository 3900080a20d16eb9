/*
 * Field-less request: validity is unconditionally true, and comparison and hashing come wholly
 * from the base class implementation.
 */
package com.lorberix.mrs.client.sdk.security.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

public class MclGetSecurityKeyRequest extends MclBaseRequest {

    @Override
    public boolean equals(MclBaseRequest req) {
        return super.equals(req);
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
