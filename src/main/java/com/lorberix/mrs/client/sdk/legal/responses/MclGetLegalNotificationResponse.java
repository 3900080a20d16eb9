/*
 * Result of fetching one legal notification. The notification is fixed at construction and read
 * through its getter, while headers, error, equality and hashing belong to the base response.
 */
package com.lorberix.mrs.client.sdk.legal.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.legal.models.MclLegalNotification;

import java.util.HashMap;

public class MclGetLegalNotificationResponse extends MclBaseResponse {

    private MclLegalNotification legalNotification;

    public MclLegalNotification getLegalNotification() {
        return legalNotification;
    }

    public MclGetLegalNotificationResponse(MclLegalNotification legalNotification,
                                           MclError error,
                                           HashMap headerPairs) {
        // Passes headers before error, swapping the order the caller gave them in.
        super(headerPairs, error);
        this.legalNotification = legalNotification;
    }

    /**
     * The notification takes no part in this comparison.
     */
    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
