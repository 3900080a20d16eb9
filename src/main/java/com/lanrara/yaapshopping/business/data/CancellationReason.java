package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

/**
 * The fields are public because CloseAccountFragment reads them directly.
 */
public class CancellationReason {

    @Expose
    public int identifier;
    @Expose
    public String reason;

    public String getReason() {
        return reason;
    }
}
