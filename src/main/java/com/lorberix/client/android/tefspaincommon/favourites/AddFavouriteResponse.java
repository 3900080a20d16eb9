package com.lorberix.client.android.tefspaincommon.favourites;

/**
 * The result of adding an offer to the consumer's favourites.
 */
public class AddFavouriteResponse {

    private final boolean success;

    public AddFavouriteResponse(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
