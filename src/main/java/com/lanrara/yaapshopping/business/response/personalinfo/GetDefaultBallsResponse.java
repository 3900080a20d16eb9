package com.lanrara.yaapshopping.business.response.personalinfo;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.Ball;
import com.lanrara.yaapshopping.business.response.JSONResponse;

import java.util.List;

/**
 * Clase response cuando se obtienen las bolas por defecto
 */
public class GetDefaultBallsResponse extends JSONResponse {

    /**
     * Null when the key is absent; the home screen then keeps its balls.
     */
    @Expose
    private List<Ball> balls;

    public List<Ball> getBalls() {
        return balls;
    }

}
