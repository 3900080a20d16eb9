/*
 * Adds no fields, so this response is just the error and headers kept by MclBaseResponse, and its
 * equality and hashing are the superclass's.
 */
package com.lorberix.mrs.client.sdk.security.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

public class MclSetSecurityQuestionAnswersResponse extends MclBaseResponse {

    /**
     * Watch the parameter order: error then headers here, but headers then error when calling
     * super.
     */
    public MclSetSecurityQuestionAnswersResponse(MclError error, HashMap headers){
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
