/*
 * Response to a delete-account call holding only error state: a client-side MclError and a raw
 * server error map, both kept by the base class.
 */
package com.lorberix.mrs.client.sdk.vault.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

public class MclDeleteAccountDetailsResponse extends MclBaseResponse {

    public MclDeleteAccountDetailsResponse(MclError clientError, HashMap serverError) {
        // Parameters arrive as client error then server map, but are passed to the base
        // constructor in reverse order, server map first.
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
