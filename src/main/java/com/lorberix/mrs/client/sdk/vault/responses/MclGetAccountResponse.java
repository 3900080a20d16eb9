/*
 * Response to a single-account call. It holds the returned account detail together with a
 * client-side MclError and a server error map, which go to the base class.
 */
package com.lorberix.mrs.client.sdk.vault.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;

import java.util.HashMap;

public class MclGetAccountResponse extends MclBaseResponse {

    /**
     * Set only by the constructor and exposed through the getter, with no setter here.
     */
    private MclAccountDetail accountDetail;

    public MclAccountDetail getAccountDetail() {
        return accountDetail;
    }

    public MclGetAccountResponse(MclAccountDetail accountDetail, MclError clientError, HashMap serverError) {
        // The base constructor must run first, and it takes the server map before the client
        // error, the reverse of this constructor's parameter order.
        super(serverError, clientError);
        this.accountDetail = accountDetail;
    }

    /**
     * Only the base class comparison runs, so accountDetail plays no part in equality here.
     */
    public boolean equals(MclBaseResponse object) {
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
