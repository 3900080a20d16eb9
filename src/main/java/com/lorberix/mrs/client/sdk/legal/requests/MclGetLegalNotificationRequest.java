/*
 * Carries an application name for a single legal notification request. Equality and hashing are
 * inherited, and validity needs only that the name is not null.
 */
package com.lorberix.mrs.client.sdk.legal.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

public class MclGetLegalNotificationRequest extends MclBaseRequest {

    private String applicationName;

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    @Override
    public boolean equals(MclBaseRequest o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean isValid() {
        // An empty name passes; only a null name fails.
        return (applicationName!=null);
    }
}
