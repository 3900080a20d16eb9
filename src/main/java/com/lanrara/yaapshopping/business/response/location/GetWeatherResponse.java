/*
 * Response holding one Weather object, read from the JSON key "weather" into the field myWeather.
 */
package com.lanrara.yaapshopping.business.response.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanrara.yaapshopping.business.data.Weather;
import com.lanrara.yaapshopping.business.response.JSONResponse;

public class GetWeatherResponse extends JSONResponse {

    @Expose
    @SerializedName("weather")
    private Weather myWeather;

    /**
     * @return myWeather
     */
    public Weather getMyWeather() {
        return myWeather;
    }

    /**
     * @param myWeather
     *            myWeather
     */
    public void setMyWeather(Weather myWeather) {
        this.myWeather = myWeather;
    }

}
