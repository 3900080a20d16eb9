/*
 * Holds the login result model from an email and password login, next to the error and headers
 * that the base response keeps.
 */
package com.lorberix.mrs.client.sdk.commerce.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.commerce.models.MclLoginResponseModel;

import java.util.HashMap;

/**
 * Response to a login with email and password request.
 */
public class MclLoginWithEmailAndPasswordResponse extends MclBaseResponse {


    // Class variables
    private MclLoginResponseModel loginResponseModel;


    // Getters - Setters
    public MclLoginResponseModel getLoginResponseModel() {
        // Returns the same model instance the constructor got; with no setter, it stays fixed
        // after construction.
        return loginResponseModel;
    }


    // Constructors
    public MclLoginWithEmailAndPasswordResponse(MclLoginResponseModel loginResponseModel, MclError error, HashMap headers) {
        // The error is passed before the headers, but the base constructor takes headers first.
        super(headers,error);
        this.loginResponseModel = loginResponseModel;
    }
}
