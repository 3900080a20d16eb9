package com.lanrara.yaapshopping.business.response.offer;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * Clase De response que obtiene la informacion de detalle de la tienda
 */
public class GetDetailStoreResponse extends JSONResponse {

    /**
     * Has no default value, so store stays null when the payload carries no store and callers must
     * check for it.
     */
    @Expose
    private ListStore store;

    /**
     *
     * @return
     * The store
     */
    public ListStore getStore() {
        return store;
    }

    /**
     *
     * @param store
     * The store
     */
    public void setStore(ListStore store) {
        this.store = store;
    }

}
