/*
 * Response to an add-account call that carries only error state, a client-side MclError and a
 * server error map, both handed to the base class.
 */
package com.lorberix.mrs.client.sdk.vault.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

public class MclAddAccountResponse extends MclBaseResponse {

    /**
     * Parameters arrive as client error then server map, but are passed to the base constructor in
     * reverse order, server map first.
     */
    public MclAddAccountResponse(MclError clientError, HashMap serverError) {
        super(serverError, clientError);
    }

    public boolean equals(MclBaseResponse object) {
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
