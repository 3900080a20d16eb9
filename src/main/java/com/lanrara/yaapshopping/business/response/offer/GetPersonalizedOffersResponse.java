package com.lanrara.yaapshopping.business.response.offer;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.response.JSONResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase response cuando se obtiene la ofertas personalizadas
 */
public class GetPersonalizedOffersResponse extends JSONResponse {

    /**
     * Starts empty, so a payload without stores reads as an empty list rather than null.
     */
    @Expose
    private List<ListStore> listStores = new ArrayList<ListStore>();
    /**
     * A primitive, so an absent value reads as 0; it is set separately and is not derived from the
     * size of listStores.
     */
    @Expose
    private int totalResults;

    /**
     *
     * @return
     * The listStores
     */
    public List<ListStore> getListStores() {
        return listStores;
    }

    /**
     *
     * @param listStores
     * The listStores
     */
    public void setListStores(List<ListStore> listStores) {
        this.listStores = listStores;
    }

    /**
     *
     * @return
     * The totalResults
     */
    public int getTotalResults() {
        return totalResults;
    }

    /**
     *
     * @param totalResults
     * The totalResults
     */
    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

}
