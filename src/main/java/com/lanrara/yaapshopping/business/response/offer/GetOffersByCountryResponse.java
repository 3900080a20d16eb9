package com.lanrara.yaapshopping.business.response.offer;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.OffersByCountry;
import com.lanrara.yaapshopping.business.response.JSONResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase de response cuando se obtiene las ofertas por pais
 */
public class GetOffersByCountryResponse extends JSONResponse {

    /**
     * Starts as an empty list, so a payload without it reads as empty; setList can still replace
     * it with null.
     */
    @Expose
    private List<OffersByCountry> list = new ArrayList<OffersByCountry>();

    /**
     *
     * @return
     * The list
     */
    public List<OffersByCountry> getList() {
        return list;
    }

    /**
     *
     * @param list
     * The list
     */
    public void setList(List<OffersByCountry> list) {
        this.list = list;
    }


}
