/*
 * Request for the account list that carries no fields of its own, so isValid always returns true
 * and equality and hashing come from the base class.
 */
package com.lorberix.mrs.client.sdk.vault.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

public class MclGetAccountListRequest extends MclBaseRequest {

    @Override
    public boolean equals(MclBaseRequest object) {
        return super.equals(object);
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
