/*
 * Result of reading the SMS opt-in state. The opt-in value is kept as given and exposed only
 * through its getter, and the rest is delegated to the base response.
 */
package com.lorberix.mrs.client.sdk.legal.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.sdk.legal.models.MclSmsOptIn;

import java.util.HashMap;

public class MclGetSmsOptInResponse extends MclBaseResponse {

    private MclSmsOptIn smsOptIn;

    public MclSmsOptIn getSmsOptIn() {
        return smsOptIn;
    }

    public MclGetSmsOptInResponse(MclSmsOptIn smsOptIn,
                                  MclError error,
                                  HashMap headerPairs) {
        // Headers go first, then the error, in the base's order.
        super(headerPairs, error);
        this.smsOptIn = smsOptIn;
    }

    /**
     * The opt-in value is not compared.
     */
    public boolean equals(MclBaseResponse o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
