/*
 * Carries the user info returned by login and maps numeric login result codes to a ResponseType.
 * parseResponseCode looks a code up in a static map that is filled once from the enum constants,
 * and it falls back to INVALID for any code it does not know.
 */
package com.lanrara.yaapshopping.business.response.user;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.response.JSONResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Clase de respuesta del login
 */
public class LoginResponse extends JSONResponse {

    @Expose
    private UserInfo userInfo;

    /**
     * @return The userInfo
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * @param userInfo The userInfo
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public enum ResponseType {
        INVALID,
        LOGIN_OK(0),
        NEW_USER(20013),
        NEW_TERMS_AND_CONDITIONS(20014),
        USER_MONEY(20023),
        USER_MONEY_SIN_PREGUNTAS(20025);

        static Map<Integer, ResponseType> map = new HashMap<Integer, ResponseType>();

        Integer code;

        static {
            // Runs once when the enum loads, after all constants exist. INVALID has a null code,
            // so it is stored under the HashMap's null key, which an int lookup never reaches.
            for (ResponseType responseType : values()) {
                map.put(responseType.getCode(), responseType);
            }
        }

        ResponseType() {
            code = null;
        }

        ResponseType(int code) {
            this.code = code;
        }

        public Integer getCode() {
            return code;
        }

        /**
         * The int is boxed for the lookup. For example, 20013 returns NEW_USER, 0 returns
         * LOGIN_OK, and 99 is not in the map, so it returns INVALID.
         */
        public static ResponseType parseResponseCode(int code) {
            return map.containsKey(code) ? map.get(code) : INVALID;
        }
    }

}
