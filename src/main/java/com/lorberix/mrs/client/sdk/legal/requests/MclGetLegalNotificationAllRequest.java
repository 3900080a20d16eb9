/*
 * Holds the application name for a request for all legal notifications. Equality and hashing come
 * from the base request, and the request counts as valid once that name is set.
 */
package com.lorberix.mrs.client.sdk.legal.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

/**
 *
 * This class contains the request parameters of the methods in the 'Legal' package.
 *
 */
public class MclGetLegalNotificationAllRequest extends MclBaseRequest {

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
        // Only null is rejected, so an empty string still makes the request valid.
        return (applicationName!=null);
    }
}
