/*
 * Gson-filled weather reading: a temperature plus icon and background image references, all
 * read-only.
 */
package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

public class Weather {

    /**
     * Boxed, so null when the reply omits it.
     */
    @Expose
    private Double temperature;
    @Expose
    private String weatherIcon;
    @Expose
    private String bgImageURL;

    public Double getTemperature() {
        return temperature;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public String getBgImageURL() {
        return bgImageURL;
    }
}
