package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Delivery data of a booked product. Serializable because Product holds it.
 */
public class Delivery implements Serializable {

    @Expose
    private String address;

    public String getAddress() {
        return address;
    }
}
