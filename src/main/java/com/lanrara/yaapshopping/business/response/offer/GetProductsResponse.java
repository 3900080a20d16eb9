package com.lanrara.yaapshopping.business.response.offer;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.business.response.JSONResponse;

import java.util.List;

/**
 * Clase response cuando se obtienen los productos
 */
public class GetProductsResponse extends JSONResponse {

    /**
     * Null when the key is absent.
     */
    @Expose
    private List<Product> products;
    @Expose
    private String banner;

    public List<Product> getProducts() {
        return products;
    }

    public String getBanner() {
        return banner;
    }

}
