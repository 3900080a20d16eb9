/*
 * Pairs a device-information model with an application UUID for an update call. It is valid only
 * when both are set and the model itself reports valid.
 */
package com.lorberix.mrs.client.sdk.client.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.client.models.MclDeviceInformation;

public class MclUpdateDeviceInformationForApplicationUUIDRequest extends MclBaseRequest {


    // Class variables
     private MclDeviceInformation deviceInformation;
    private String applicationUUID;


    // Getters - Setters
    public MclDeviceInformation getDeviceInformation() {
        return deviceInformation;
    }
    public void setDeviceInformation(MclDeviceInformation deviceInformation) {
        this.deviceInformation = deviceInformation;
    }

    public String getApplicationUUID() {
        return applicationUUID;
    }
    public void setApplicationUUID(String applicationUUID) {
        this.applicationUUID = applicationUUID;
    }


    // Methods
    @Override
    public boolean equals(MclBaseRequest o) {
        // Compares no field of this class; the result comes from the base request.
        return super.equals(o);
    }
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    /**
     * The null test has to stay before deviceInformation.isValid(): && skips that call when the
     * model is null, which avoids a NullPointerException.
     */
    @Override
    public boolean isValid() {
        // A missing deviceInformation makes the request invalid; an empty UUID
        // still passes.
        return
                deviceInformation!=null && deviceInformation.isValid() && applicationUUID!=null;
    }
}
