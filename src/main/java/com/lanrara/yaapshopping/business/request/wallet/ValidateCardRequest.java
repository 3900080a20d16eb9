/*
 * Request body pairing a wallet card's integer identifier with a double amount for validating that
 * card; the empty constructor leaves both at zero.
 */
package com.lanrara.yaapshopping.business.request.wallet;

import com.lanrara.yaapshopping.business.request.JSONRequest;

public class ValidateCardRequest extends JSONRequest {

    public int identifier;
    public double amount;

    public ValidateCardRequest() {
    }

    public ValidateCardRequest(int identifier, double amount) {
        this.identifier = identifier;
        this.amount = amount;
    }

}
