/*
 * Lists product statuses with their numeric ids, and turns an id back into its constant through an
 * explicit switch rather than a lookup table.
 */
package com.lanrara.yaapshopping.beans;

public enum ProductStatus {
    CANCELED(4),
    PENDING(5),
    DELIVERED(7),
    RETURNED(8);

    int statusId;

    ProductStatus(int statusId) {
        this.statusId = statusId;
    }

    public int getStatusId() {
        return statusId;
    }

    /**
     * Returns null, not a fallback constant, when status is null or is not 4, 5, 7 or 8; for
     * example, parse(6) gives null, so callers must check the result.
     */
    public static ProductStatus parse(Integer status) {
        ProductStatus result = null;
        if (status != null) {
            switch (status) {
                case 4:
                    result = ProductStatus.CANCELED;
                    break;
                case 5:
                    result = ProductStatus.PENDING;
                    break;
                case 7:
                    result = ProductStatus.DELIVERED;
                    break;
                case 8:
                    result = ProductStatus.RETURNED;
                    break;
            }
        }
        return result;
    }
}
