/*
 * Carries the coupon list of a JSON response as ListOffer items, next to whatever JSONResponse
 * already holds; the field is marked @Expose for Gson.
 */
package com.lanrara.yaapshopping.business.response.personalinfo;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.ListOffer;
import com.lanrara.yaapshopping.business.response.JSONResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase response cuando se pide los cupones
 */
public class GetCouponsResponse extends JSONResponse {

    /**
     * Starts as an empty list, so the getter returns an empty list rather than null until a setter
     * passes null.
     */
    @Expose
    private List<ListOffer> listCoupons = new ArrayList<ListOffer>();

    /**
     *
     * @return
     * The listCoupons
     */
    public List<ListOffer> getListCoupons() {
        return listCoupons;
    }

    /**
     *
     * @param listCoupons
     * The listCoupons
     */
    public void setListCoupons(List<ListOffer> listCoupons) {
        // Keeps the caller's list reference itself, not a copy.
        this.listCoupons = listCoupons;
    }


}
