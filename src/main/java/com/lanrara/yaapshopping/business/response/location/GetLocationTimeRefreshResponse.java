/*
 * Response with the shift and no-shift refresh times and a distance, read as primitive ints
 * through @Expose. No unit is stated for any of them. A key missing from the JSON leaves its value
 * at 0, which callers cannot tell apart from a real zero.
 */
package com.lanrara.yaapshopping.business.response.location;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.response.JSONResponse;

public class GetLocationTimeRefreshResponse extends JSONResponse {

    /**
     * Gson parses these as ints, so a JSON value with a fractional part, such as 1.5, fails to
     * parse.
     */
    @Expose
    private int refreshTimeShift;
    @Expose
    private int refreshTimeNoShift;
    @Expose
    private int distance;

    /**
     * @return The refreshTimeShift
     */
    public int getRefreshTimeShift() {
        return refreshTimeShift;
    }

    /**
     * @param refreshTimeShift
     *            The refreshTimeShift
     */
    public void setRefreshTimeShift(int refreshTimeShift) {
        this.refreshTimeShift = refreshTimeShift;
    }

    /**
     * @return The refreshTimeNoShift
     */
    public int getRefreshTimeNoShift() {
        return refreshTimeNoShift;
    }

    /**
     * @param refreshTimeNoShift
     *            The refreshTimeNoShift
     */
    public void setRefreshTimeNoShift(int refreshTimeNoShift) {
        this.refreshTimeNoShift = refreshTimeNoShift;
    }

    /**
     * @return The distance
     */
    public int getDistance() {
        return distance;
    }

    /**
     * @param distance
     *            The distance
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

}
