/*
 * Request to verify the account named by alias using a chosen verification strategy. Both values
 * are filled in through setters, and the request is valid only when the strategy is set and passes
 * its own isValid and the alias is non-null.
 */
package com.lorberix.mrs.client.sdk.vault.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.vault.models.MclVerificationStrategy;

public class MclVerifyAccountDetailsRequest extends MclBaseRequest {

    private MclVerificationStrategy verificationStrategy;
    private String alias;

    public MclVerificationStrategy getVerificationStrategy() {
        return verificationStrategy;
    }

    public void setVerificationStrategy(MclVerificationStrategy verificationStrategy) {
        this.verificationStrategy = verificationStrategy;
    }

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
        // The checks short-circuit left to right, so a null strategy returns false before its
        // isValid is called; an empty alias still passes the last test.
        return (verificationStrategy != null && verificationStrategy.isValid() && alias != null);
    }
}
