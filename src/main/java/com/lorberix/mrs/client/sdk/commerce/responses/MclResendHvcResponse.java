package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

/**
 * Response to a resend handset verification code request.
 */
public class MclResendHvcResponse extends MclBaseResponse {


    // Constructors
    public MclResendHvcResponse(MclError error, HashMap headers) {
        super(headers,error);
    }
}
