/*
 * Wraps the upgrade result of an upgrade query together with the error and headers kept by the
 * base response; upgrade is fixed at construction and read through getUpgrade.
 */
package com.lorberix.mrs.client.sdk.client.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.client.models.MclUpgrade;

import java.util.HashMap;

public class MclGetClientUpgradeResponse extends MclBaseResponse {


    // Class variables
    private MclUpgrade upgrade;


    // Getters - Setters
    public MclUpgrade getUpgrade() {
        return upgrade;
    }


    // Constructors
    public MclGetClientUpgradeResponse(MclUpgrade upgrade, MclError error, HashMap headers) {
        // Arguments go to the base in headers, error order, swapped from this constructor's
        // parameters.
        super(headers,error);
        this.upgrade = upgrade;
    }


    // Methods
    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }
    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
