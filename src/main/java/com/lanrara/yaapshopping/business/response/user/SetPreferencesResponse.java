package com.lanrara.yaapshopping.business.response.user;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * Clase response cuando se guardan las preferencias del usuario
 */
public class SetPreferencesResponse extends JSONResponse {

    @Expose
    private UserInfo userInfo;

    /**
     * @return The userInfo
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

}
