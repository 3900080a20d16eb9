/*
 * Holds a retailer code and a latitude and longitude pair, all as strings, for a merchant details
 * request. isValid accepts the request once all three have been given non-null values.
 */
package com.lorberix.mrs.client.sdk.commerce.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

public class MclMerchantDetailsRequest extends MclBaseRequest {
    private String retailerCode;
    /**
     * Kept as a String, so no numeric parsing or range check is applied here.
     */
    private String locationLat;
    private String locationLong;

    public String getRetailerCode() {
        return retailerCode;
    }

    public void setRetailerCode(String retailerCode) {
        this.retailerCode = retailerCode;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public String getLocationLong() {
        return locationLong;
    }

    public void setLocationLong(String locationLong) {
        this.locationLong = locationLong;
    }

    @Override
    public boolean equals(MclBaseRequest request) {
        return super.equals(request);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean isValid() {
        // Checks only for null, so any non-null value, even an empty one, passes. For example,
        // setting retailerCode and locationLat but leaving locationLong unset gives false.
        return (retailerCode != null) && (locationLat != null) && (locationLong != null);
    }
}
