package com.lorberix.mrs.client.sdk.client.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.client.models.MclDeviceInformation;

/**
 * Validity depends entirely on the device information model this request carries.
 */
public class MclCreateDeviceInformationRequest extends MclBaseRequest {


    // Class variables
     private MclDeviceInformation deviceInformation;


    // Getters - Setters
    public MclDeviceInformation getDeviceInformation() {
        return deviceInformation;
    }
    public void setDeviceInformation(MclDeviceInformation deviceInformation) {
        this.deviceInformation = deviceInformation;
    }


    // Methods
    @Override
    public boolean equals(MclBaseRequest o) {
        // Equality comes only from the base class, so deviceInformation is never compared.
        return super.equals(o);
    }
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    @Override
    public boolean isValid() {
        // deviceInformation must be set first; if it is null the request
        // is reported as invalid.
        return deviceInformation != null && deviceInformation.isValid();
    }
}
