/*
 * Request body naming the wallet card to remove by its integer identifier; the empty constructor
 * leaves it at 0.
 */
package com.lanrara.yaapshopping.business.request.wallet;

import com.lanrara.yaapshopping.business.request.JSONRequest;

public class RemoveCardRequest extends JSONRequest {

    public int identifier;

    public RemoveCardRequest() {
    }

    public RemoveCardRequest(int identifier) {
        this.identifier = identifier;
    }

}
