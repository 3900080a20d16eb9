/*
 * Carries the four text values an upgrade check needs: client version, client type, application
 * name and application UUID. Callers fill it through the setters and then ask isValid, which holds
 * only when every field is non-null; equality and hashing come from the base request.
 */
package com.lorberix.mrs.client.sdk.client.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

public class MclGetClientUpgradeRequest extends MclBaseRequest {


    // Class variables
    private String clientVersion;
    private String clientType;
    private String applicationName;
    private String applicationUUID;


    // Getters - Setters
    public String getClientVersion() {
        return clientVersion;
    }
    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getClientType() {
        return clientType;
    }
    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getApplicationName() {
        return applicationName;
    }
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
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
        // Compares none of the four fields itself; the answer is whatever the base request
        // decides.
        return super.equals(o);
    }
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    @Override
    public boolean isValid() {
        // Only null is rejected, so a request whose clientVersion is set to "" still counts as
        // valid.
        return
                clientVersion!=null
                &&
                clientType!=null
                &&
                applicationName!=null
                &&
                applicationUUID!=null;
    }
}
