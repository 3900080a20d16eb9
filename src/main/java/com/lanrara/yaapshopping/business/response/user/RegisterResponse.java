/*
 * Registration reply that adds to JSONResponse the registered user's data, read by Gson from the
 * exposed userInfo field.
 */
package com.lanrara.yaapshopping.business.response.user;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * Clase response del registro
 */
public class RegisterResponse extends JSONResponse {

    /**
     * Null when the reply has no userInfo key.
     */
    @Expose
    private UserInfo userInfo;

    /**
     * @return The userInfo
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

}
