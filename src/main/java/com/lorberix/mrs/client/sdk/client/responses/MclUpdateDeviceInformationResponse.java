/*
 * Carries only the error and headers of a device-information update, handed straight to the base
 * response.
 */
package com.lorberix.mrs.client.sdk.client.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

public class MclUpdateDeviceInformationResponse extends MclBaseResponse {


    // Constructors
    public MclUpdateDeviceInformationResponse(MclError error, HashMap headers) {
        // Parameters arrive as error, headers, but the base call receives them reversed.
        super(headers,error);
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
