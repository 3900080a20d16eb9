package com.lorberix.mrs.client.sdk.legal.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.legal.models.MclLegalNotificationCollection;

public class MclUpdateLegalNotificationOutstandingRequest extends MclBaseRequest {

    private MclLegalNotificationCollection legalNotificationCollection;

    public MclLegalNotificationCollection getLegalNotificationCollection() {
        return legalNotificationCollection;
    }

    public void setLegalNotificationCollection(MclLegalNotificationCollection legalNotificationCollection) {
        this.legalNotificationCollection = legalNotificationCollection;
    }

    /**
     * The collection takes no part in equality or hash.
     */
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
        // Validity is whatever the collection reports, so the collection must be set before this
        // is called; if it is null the request is invalid.
        return legalNotificationCollection != null && legalNotificationCollection.isValid();
    }
}
