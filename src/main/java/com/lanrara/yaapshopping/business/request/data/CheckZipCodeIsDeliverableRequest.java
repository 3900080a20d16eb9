package com.lanrara.yaapshopping.business.request.data;

import com.lanrara.yaapshopping.business.request.JSONRequest;

/**
 * Asks whether a product of a store can be delivered to a zip code. Fields left null are not
 * sent.
 */
public class CheckZipCodeIsDeliverableRequest extends JSONRequest {

    public String zipCode;
    public String storeId;
    public String productId;
    public Integer userId;

    public CheckZipCodeIsDeliverableRequest() {
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

}
