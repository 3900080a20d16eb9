/*
 * Request that names one account by alias for deletion; it is valid whenever an alias has been
 * set.
 */
package com.lorberix.mrs.client.sdk.vault.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

public class MclDeleteAccountDetailsRequest extends MclBaseRequest {

    private String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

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
        // Only null is rejected here, so an empty alias still counts as valid.
        return (alias!=null);
    }
}
