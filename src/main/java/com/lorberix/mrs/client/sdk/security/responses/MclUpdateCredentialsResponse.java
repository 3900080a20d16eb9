/*
 * Carries an error and a headers map through MclBaseResponse with no payload, and relies on the
 * superclass for equality and hashing.
 */
package com.lorberix.mrs.client.sdk.security.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

/**
 * Class for the response to the update creds
 */
public class MclUpdateCredentialsResponse extends MclBaseResponse {

    /**
     * Parameters come in as error, headers, but they are forwarded as headers, error.
     */
    public MclUpdateCredentialsResponse(MclError error, HashMap headers){
        super(headers, error);
    }

    /**
     * This overloads equals with an MclBaseResponse parameter instead of Object, so it is used
     * only when the static argument type fits.
     */
    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
