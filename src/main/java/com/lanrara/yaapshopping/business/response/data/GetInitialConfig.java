/*
 * Response wrapping a single ConfigInitial object read from the JSON key "config"; it is null when
 * that key is absent.
 */
package com.lanrara.yaapshopping.business.response.data;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.ConfigInitial;
import com.lanrara.yaapshopping.business.response.JSONResponse;

public class GetInitialConfig extends JSONResponse {

    @Expose
    private ConfigInitial config;

    /**
     * @return The config
     */
    public ConfigInitial getConfig() {
        return config;
    }

    /**
     * @param config
     *            The config
     */
    public void setConfig(ConfigInitial config) {
        this.config = config;
    }

}
