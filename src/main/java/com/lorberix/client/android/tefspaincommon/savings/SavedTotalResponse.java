package com.lorberix.client.android.tefspaincommon.savings;

/**
 * How much the consumer has saved with the offers consumed so far.
 */
public class SavedTotalResponse {

    private final Double total;

    public SavedTotalResponse(Double total) {
        this.total = total;
    }

    /**
     * @return the amount saved, or null when the server gave none
     */
    public Double getTotal() {
        return total;
    }
}
