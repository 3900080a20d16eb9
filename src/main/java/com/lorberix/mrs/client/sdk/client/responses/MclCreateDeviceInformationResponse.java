/*
 * Holds the application returned by a device-information create call, along with the error and
 * headers given to the base response; application is set only through the constructor and has no
 * setter.
 */
package com.lorberix.mrs.client.sdk.client.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.client.models.MclApplication;

import java.util.HashMap;

public class MclCreateDeviceInformationResponse extends MclBaseResponse {


    // Class variables
      private MclApplication application;


    // Getters - Setters
    public MclApplication getApplication() {
        return application;
    }


    // Constructors
    public MclCreateDeviceInformationResponse(MclApplication application, MclError error, HashMap headers) {
        // The base constructor takes headers before error, the reverse of this constructor's
        // parameter order.
        super(headers,error);
        this.application = application;
    }


    // Methods
    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
