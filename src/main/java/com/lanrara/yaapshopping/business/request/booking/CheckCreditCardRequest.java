package com.lanrara.yaapshopping.business.request.booking;

import com.lanrara.yaapshopping.business.request.JSONRequest;

/**
 * The expiration date is sent as typed in the form (MM/yy).
 */
public class CheckCreditCardRequest extends JSONRequest {

    public String cardNumber;
    public String expirationDate;

    public CheckCreditCardRequest() {
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

}
