package com.lanrara.yaapshopping.business.response.personalinfo;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * Clase response cuando se obtiene la valoracion del usuario
 */
public class GetRatingResponse extends JSONResponse {

    @Expose
    private int rating;

    public int getRating() {
        return rating;
    }

}
