/*
 * Request to update the basic details of the account named by alias. It holds a basic-detail
 * object and the alias, both filled in through setters, and reports valid only when both are
 * present and the detail passes its own isValid.
 */
package com.lorberix.mrs.client.sdk.vault.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.vault.models.MclBasicAccountDetail;

public class MclUpdateBasicAccountDetailRequest extends MclBaseRequest {

    private MclBasicAccountDetail basicAccountDetail;
    private String alias;

    public MclBasicAccountDetail getBasicAccountDetail() {
        return basicAccountDetail;
    }

    public void setBasicAccountDetail(MclBasicAccountDetail basicAccountDetail) {
        this.basicAccountDetail = basicAccountDetail;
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
        // The checks short-circuit left to right, so a null detail returns false before its
        // isValid is called; an empty alias still passes the last test.
        return (basicAccountDetail != null && basicAccountDetail.isValid() && alias != null);
    }
}
