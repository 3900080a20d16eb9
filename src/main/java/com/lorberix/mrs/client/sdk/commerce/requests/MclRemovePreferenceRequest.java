/*
 * Names a single preference to remove by its code. isValid returns true once setPreferenceCode has
 * stored a non-null value.
 */
package com.lorberix.mrs.client.sdk.commerce.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

public class MclRemovePreferenceRequest extends MclBaseRequest {
    private String preferenceCode;

    public String getPreferenceCode() {
        return preferenceCode;
    }

    public void setPreferenceCode(String preferenceCode) {
        this.preferenceCode = preferenceCode;
    }

    @Override
    public boolean equals(MclBaseRequest request) {
        return super.equals(request);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean isValid() {
        // Checks only that the code is present, so any non-null string is accepted as it is.
        return preferenceCode != null;
    }
}
