package com.lanrara.yaapshopping.business.response.data;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.CancellationReason;
import com.lanrara.yaapshopping.business.response.JSONResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Reasons offered when the user closes the account.
 */
public class GetCancellationReasonsResponse extends JSONResponse {

    /**
     * Starts as an empty list, so a payload without the key reads as empty.
     */
    @Expose
    private List<CancellationReason> cancellationReasons = new ArrayList<>();

    public List<CancellationReason> getCancellationReasons() {
        return cancellationReasons;
    }

}
