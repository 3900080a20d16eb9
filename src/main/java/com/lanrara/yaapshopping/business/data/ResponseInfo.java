package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

/**
 * Result block carried by every web-service reply; code 0 means success.
 */
public class ResponseInfo {

    @Expose
    private int code;
    @Expose
    private String description;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
