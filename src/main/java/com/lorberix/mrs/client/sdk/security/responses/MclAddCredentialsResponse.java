/*
 * Holds only an error and a headers map through MclBaseResponse, adding no fields, so every
 * behaviour comes from the superclass.
 */
package com.lorberix.mrs.client.sdk.security.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

/**
 * Represents the response to the add creds
 */
public class MclAddCredentialsResponse extends MclBaseResponse {

    /**
     * The argument order is reversed when calling super: error comes first here and headers come
     * first there.
     */
    public MclAddCredentialsResponse(MclError error, HashMap headers){
        super(headers, error);
    }

    /**
     * This overloads equals with an MclBaseResponse parameter, so it is chosen only when the
     * argument's static type fits.
     */
    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
