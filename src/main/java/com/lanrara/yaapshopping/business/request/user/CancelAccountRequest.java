package com.lanrara.yaapshopping.business.request.user;

import com.lanrara.yaapshopping.business.request.JSONRequest;

/**
 * Sent as a JSON body: {"identifier": <cancellation reason id>, "reason": "<reason text>"}.
 */
public class CancelAccountRequest extends JSONRequest {

    public int identifier;
    public String reason;

    public CancelAccountRequest(int identifier, String reason) {
        this.identifier = identifier;
        this.reason = reason;
    }

}
