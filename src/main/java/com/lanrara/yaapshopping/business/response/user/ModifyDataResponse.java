package com.lanrara.yaapshopping.business.response.user;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * Clase response cuando se modifican los datos del usuario
 */
public class ModifyDataResponse extends JSONResponse {

    @Expose
    private UserInfo userInfo;

    /**
     * @return The userInfo
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

}
