package com.lorberix.client.android.tefspaincommon.favourites;

/**
 * The result of removing an offer from the consumer's favourites.
 */
public class DeleteOfferResponse {

    private final boolean success;

    public DeleteOfferResponse(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
