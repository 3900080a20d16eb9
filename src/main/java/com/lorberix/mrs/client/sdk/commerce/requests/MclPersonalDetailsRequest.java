/*
 * Holds no payload, so isValid always returns true, and equality and hashing are taken unchanged
 * from MclBaseRequest.
 */
package com.lorberix.mrs.client.sdk.commerce.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

public class MclPersonalDetailsRequest extends MclBaseRequest {

    @Override
    public boolean equals(MclBaseRequest request) {
        return super.equals(request);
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
