package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

/**
 * Number of offers in one province (province is a Province identifier).
 */
public class OffersByCountry {

    @Expose
    private Integer province;
    @Expose
    private int offersNum;

    public Integer getProvince() {
        return province;
    }

    public int getOffersNum() {
        return offersNum;
    }
}
