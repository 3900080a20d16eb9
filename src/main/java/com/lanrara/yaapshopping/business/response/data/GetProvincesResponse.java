package com.lanrara.yaapshopping.business.response.data;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.Province;
import com.lanrara.yaapshopping.business.response.JSONResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces the offers are filtered by.
 */
public class GetProvincesResponse extends JSONResponse {

    /**
     * Starts as an empty list, so a payload without the key reads as empty.
     */
    @Expose
    private List<Province> provinces = new ArrayList<>();

    public List<Province> getProvinces() {
        return provinces;
    }

}
