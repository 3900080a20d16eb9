package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

/**
 * Response to a validate handset verification code request.
 */
public class MclValidateHvcResponse extends MclBaseResponse {


    // Constructors
    public MclValidateHvcResponse(MclError error, HashMap headers) {
        super(headers,error);
    }
}
