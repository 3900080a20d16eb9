/*
 * Holds the result of fetching all legal notifications. The constructor hands the headers and
 * error to the base response and keeps the collection, which has no setter and so is fixed at
 * construction.
 */
package com.lorberix.mrs.client.sdk.legal.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.legal.models.MclLegalNotificationCollection;

import java.util.HashMap;

/**
 * This class contains the response parameters of the methods in the 'Legal' package.
 *
 */
public class MclGetLegalNotificationAllResponse extends MclBaseResponse {

    private MclLegalNotificationCollection legalNotificationCollection;

    public MclLegalNotificationCollection getLegalNotificationCollection() {
        return legalNotificationCollection;
    }

    public MclGetLegalNotificationAllResponse(MclLegalNotificationCollection legalNotificationCollection,
                                              MclError error,
                                              HashMap headerPairs) {
        // The base constructor takes headers first and error second, the reverse of this
        // constructor's parameter order.
        super(headerPairs, error);
        this.legalNotificationCollection = legalNotificationCollection;
    }

    /**
     * Compares using the base response only, so two responses with different collections can still
     * be equal.
     */
    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
