/*
 * Response adding the detected card type and separate error texts for the card number and the
 * expiration date to the inherited responseInfo.
 */
package com.lanrara.yaapshopping.business.response.booking;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.response.JSONResponse;

public class CheckCreditCardResponse extends JSONResponse {

	@Expose
	String cardType;
	@Expose
	String errorCardNumber;
	@Expose
	String errorExpirationDate;

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getErrorCardNumber() {
		return errorCardNumber;
	}

	public void setErrorCardNumber(String errorCardNumber) {
		this.errorCardNumber = errorCardNumber;
	}

	public String getErrorExpirationDate() {
		return errorExpirationDate;
	}

	public void setErrorExpirationDate(String errorExpirationDate) {
		this.errorExpirationDate = errorExpirationDate;
	}

}
