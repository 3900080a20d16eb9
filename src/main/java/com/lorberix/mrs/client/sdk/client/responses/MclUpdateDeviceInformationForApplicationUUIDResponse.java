/*
 * Result of an update-for-UUID call that carries nothing beyond what the base response holds: the
 * error and headers passed in.
 */
package com.lorberix.mrs.client.sdk.client.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;

import java.util.HashMap;

public class MclUpdateDeviceInformationForApplicationUUIDResponse extends MclBaseResponse {


    // Constructors
    public MclUpdateDeviceInformationForApplicationUUIDResponse(MclError error, HashMap headers) {
        // Order swap: headers first, then error.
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
