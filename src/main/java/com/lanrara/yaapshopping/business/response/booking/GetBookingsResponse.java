package com.lanrara.yaapshopping.business.response.booking;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.business.response.JSONResponse;

import java.util.List;

/**
 * The user's bookings, one product each, and the contact used for them.
 */
public class GetBookingsResponse extends JSONResponse {

    /**
     * Null when the key is absent.
     */
    @Expose
    private List<Product> products;
    @Expose
    private String contactEmail;
    @Expose
    private String contactPhone;

    public List<Product> getProducts() {
        return products;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactPhone() {
        return contactPhone;
    }

}
