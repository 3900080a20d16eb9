/*
 * Wraps a consumer categories model as an update request. The caller sets the model, and isValid
 * passes the check on to that model after a null guard.
 */
package com.lorberix.mrs.client.sdk.commerce.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCategories;

public class MclUpdateCategoriesRequest extends MclBaseRequest {
    /**
     * Null until setConsumerCategories runs, and a later call replaces the stored model.
     */
    private MclConsumerCategories consumerCategories;

    public MclConsumerCategories getConsumerCategories() {
        return consumerCategories;
    }

    public void setConsumerCategories(MclConsumerCategories consumerCategories) {
        this.consumerCategories = consumerCategories;
    }

    /**
     * Does not compare consumerCategories, so equality and hashing come wholly from
     * MclBaseRequest.
     */
    @Override
    public boolean equals(MclBaseRequest request) {
        return super.equals(request);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Delegates to the categories model; setConsumerCategories must run first, or a null model
     * makes the request invalid.
     */
    @Override
    public boolean isValid() {
        return consumerCategories != null && consumerCategories.isValid();
    }
}
