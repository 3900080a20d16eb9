/*
 * Carries only the error and headers stored in MclBaseResponse, with equality and hashing taken
 * unchanged from it.
 */
package com.lorberix.mrs.client.sdk.security.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

public class MclCloseSessionResponse extends MclBaseResponse {

    /**
     * Error is the first parameter here but the second one in the super call, so keep that in mind
     * when adding arguments.
     */
    public MclCloseSessionResponse(MclError error, HashMap headers){
        super(headers, error);
    }

    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
