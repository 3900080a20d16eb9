package com.lanrara.yaapshopping.business.response.booking;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * response is the text shown to the user once the purchase is done, phone the contact phone
 * shown with it.
 */
public class SaveBookingResponse extends JSONResponse {

    @Expose
    private String bookingId;
    @Expose
    private String phone;
    @Expose
    private String response;

    public String getBookingId() {
        return bookingId;
    }

    public String getPhone() {
        return phone;
    }

    public String getResponse() {
        return response;
    }

}
