/*
 * Coupon kinds as three named constants, PRODUCT, DELIVERY and UNKNOWN, with no string mapping.
 */
package com.lanrara.yaapshopping.business.data;

import java.io.Serializable;

public enum TypeCoupon implements Serializable {
    PRODUCT,
    DELIVERY,
    UNKNOWN
}
