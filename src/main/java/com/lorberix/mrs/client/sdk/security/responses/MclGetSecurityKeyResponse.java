/*
 * Adds an MclRSAPublicKey payload to the error and headers kept by MclBaseResponse. The
 * constructor fills the superclass first, and getRSAPublicKey reads the stored key.
 */
package com.lorberix.mrs.client.sdk.security.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.security.models.MclRSAPublicKey;

import java.util.HashMap;

/**
 * Security key response class
 */
public class MclGetSecurityKeyResponse extends MclBaseResponse {

    /**
     * Written once in the constructor and never changed here; it holds exactly the reference
     * passed, or null.
     */
    private MclRSAPublicKey rsaPublicKey;

    public MclRSAPublicKey getRSAPublicKey() {
        return rsaPublicKey;
    }

    public MclGetSecurityKeyResponse(MclRSAPublicKey rsaPublicKey, MclError error, HashMap headers) {
        super(headers, error);
        this.rsaPublicKey = rsaPublicKey;
    }

    /**
     * Equality ignores the public key and looks only at superclass state.
     */
    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    /**
     * Like equals, this leaves the key out of the hash.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

}
