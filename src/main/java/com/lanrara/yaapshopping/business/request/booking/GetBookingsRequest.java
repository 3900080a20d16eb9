/*
 * Request for the bookings list that carries only an optional user id, set after construction.
 */
package com.lanrara.yaapshopping.business.request.booking;

import com.lanrara.yaapshopping.business.request.JSONRequest;

public class GetBookingsRequest extends JSONRequest {

    /**
     * Left out of the parameters while null.
     */
    public Integer userId;

    public GetBookingsRequest() {
    }

    /**
     * Passing null drops the id from the parameters again.
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

}
