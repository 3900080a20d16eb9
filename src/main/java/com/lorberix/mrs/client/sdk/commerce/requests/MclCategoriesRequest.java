/*
 * Carries nothing to validate, so isValid always returns true, and equality and hashing come
 * unchanged from MclBaseRequest.
 */
package com.lorberix.mrs.client.sdk.commerce.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

public class MclCategoriesRequest extends MclBaseRequest {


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
