/*
 * Replaces the consumer's categories of interest through the commerce SDK. It then forgets the
 * kept categories result, so the next read of the categories fetches the new list instead of
 * replaying the old one.
 */
package com.lorberix.client.android.tefspaincommon.request;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.MclCommerceManager;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCategories;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCategory;
import com.lorberix.mrs.client.sdk.commerce.requests.MclUpdateCategoriesRequest;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetCategoriesResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclUpdateCategoriesResponse;

/**
 * Replaces the consumer's categories of interest (CommerceManager.updateCategories).
 */
public class UpdateCategoriesRequest extends Request<MclUpdateCategoriesResponse> {

    private MclConsumerCategory[] consumerCategories;

    public UpdateCategoriesRequest(MclConsumerCategory[] consumerCategories) {
        this.consumerCategories = consumerCategories;
    }

    /**
     * Changes the array that a later execute wraps and the one that key returns.
     */
    public void setConsumerCategories(MclConsumerCategory[] consumerCategories) {
        this.consumerCategories = consumerCategories;
    }

    @Override
    public MclUpdateCategoriesResponse execute() throws MclException {
        MclConsumerCategories categories = new MclConsumerCategories();
        // The array is wrapped twice, first in MclConsumerCategories and then in the update
        // request, before the call is made.
        categories.setConsumerCategories(consumerCategories);
        MclUpdateCategoriesRequest request = new MclUpdateCategoriesRequest();
        request.setConsumerCategories(categories);
        MclUpdateCategoriesResponse response =
                checked(new MclCommerceManager(getConfiguration()).updateCategories(request));
        // Forgets the kept MclGetCategoriesResponse and marks any running categories request so
        // that its result is delivered but not kept; this is skipped if the update call throws.
        EventBus.getInstance().clear(MclGetCategoriesResponse.class);
        return response;
    }

    @Override
    protected Object[] key() {
        return new Object[] {consumerCategories};
    }
}
