package com.lanrara.yaapshopping.business.request.booking;

import com.lanrara.yaapshopping.business.data.DeliveryType;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.business.request.JSONRequest;

/**
 * Asks the discount a coupon code gives on a product for a delivery type. The delivery type is
 * sent by its constant name.
 */
public class GetCouponDiscountRequest extends JSONRequest {

    public String productId;
    public String storeId;
    public String couponCode;
    public DeliveryType deliveryType;

    public GetCouponDiscountRequest(Product product, String couponCode, DeliveryType deliveryType) {
        this.productId = product.getIdentifier();
        this.storeId = product.getStoreId();
        this.couponCode = couponCode;
        this.deliveryType = deliveryType;
    }

}
