/*
 * Gson model for a province: an integer identifier and a display name, with plain getters and
 * setters.
 */
package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

public class Province {

    @Expose
    private int identifier;
    @Expose
    private String provinceName;

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
