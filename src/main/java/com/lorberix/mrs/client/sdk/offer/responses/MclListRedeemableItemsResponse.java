/*
 * Pairs the redeemable-items model with the error and headers kept by MclBaseResponse; the model
 * is set once in the constructor and afterwards only read through the getter.
 */
package com.lorberix.mrs.client.sdk.offer.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.offer.models.MclListRedeemableItemsResponseModel;

import java.util.HashMap;

@SuppressWarnings("UnusedDeclaration")
public class MclListRedeemableItemsResponse extends MclBaseResponse {
    private MclListRedeemableItemsResponseModel redeemableItemsModel;

    public MclListRedeemableItemsResponseModel getListRedeemableItemsResponseModel() {
        return redeemableItemsModel;
    }

    /**
     * The model is stored as passed, without a copy or a null check; headers and error go to the
     * base in swapped order.
     */
    public MclListRedeemableItemsResponse(MclListRedeemableItemsResponseModel redeemableItemsModel, MclError error, HashMap headers) {
        super(headers, error);
        this.redeemableItemsModel = redeemableItemsModel;
    }

    public boolean equals(MclBaseResponse response) {
        return super.equals(response);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
