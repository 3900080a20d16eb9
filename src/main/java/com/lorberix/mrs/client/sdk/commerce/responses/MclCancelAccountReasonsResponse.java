/*
 * Holds the cancel account reasons returned by the call, together with the error and headers that
 * the base response keeps.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelAccountReasons;

import java.util.HashMap;

/**
 * Response to a cancel account reasons request.
 */
public class MclCancelAccountReasonsResponse extends MclBaseResponse {


    // Class variables
    private MclCancelAccountReasons cancelAccountReasons;


    // Getters - Setters
    public MclCancelAccountReasons getCancelAccountReasons() {
        // Hands back the same reference the constructor got; with no setter, the field is fixed
        // once the object is built.
        return cancelAccountReasons;
    }


    // Constructors
    public MclCancelAccountReasonsResponse(MclCancelAccountReasons cancelAccountReasons, MclError error, HashMap headers) {
        // The parameters arrive as error then headers, but they are passed on headers first.
        super(headers,error);
        this.cancelAccountReasons = cancelAccountReasons;
    }
}
