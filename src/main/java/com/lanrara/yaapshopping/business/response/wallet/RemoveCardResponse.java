package com.lanrara.yaapshopping.business.response.wallet;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * Clase response cuando se elimina una tarjeta
 */
public class RemoveCardResponse extends JSONResponse {

    @Expose
    private UserInfo userInfo;

    /**
     * @return The userInfo
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

}
