/*
 * Holds the two favourite collections of a JSON response: favourite stores as ListStore and
 * favourite offers as ListOfferFavourite, beside what JSONResponse holds. The two lists are
 * independent, so each setter replaces only its own list.
 */
package com.lanrara.yaapshopping.business.response.personalinfo;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.ListOfferFavourite;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.response.JSONResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase response cuando se obtiene los favoritos
 */
public class GetFavouritesResponse extends JSONResponse {

    /**
     * Empty by default, so a response without stores still yields a non-null empty list unless
     * null is set.
     */
    @Expose
    private List<ListStore> listStores = new ArrayList<ListStore>();
    /**
     * Same empty default for favourite offers, held apart from the store list.
     */
    @Expose
    private List<ListOfferFavourite> listOfferFavourites = new ArrayList<ListOfferFavourite>();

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
     * The listOfferFavourites
     */
    public List<ListOfferFavourite> getListOfferFavourites() {
        return listOfferFavourites;
    }

    /**
     *
     * @param listOfferFavourites
     * The listOfferFavourites
     */
    public void setListOfferFavourites(List<ListOfferFavourite> listOfferFavourites) {
        // Stores the given reference as is, so later changes to the caller's list show through the
        // getter.
        this.listOfferFavourites = listOfferFavourites;
    }

}
