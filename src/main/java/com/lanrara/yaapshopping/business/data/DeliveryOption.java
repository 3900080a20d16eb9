package com.lanrara.yaapshopping.business.data;

/**
 * Delivery options of a zip-code check. Gson reads them by constant name; a name not listed
 * here is read as null.
 */
public enum DeliveryOption {
    NATIONAL
}
