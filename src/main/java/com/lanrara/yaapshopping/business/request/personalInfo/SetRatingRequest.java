/*
 * Carries a store identifier, an offer identifier, an integer rating and a comment. rating is
 * primitive and always sent, as 0 from the empty constructor, while null identifiers and a null
 * comment are dropped.
 */
package com.lanrara.yaapshopping.business.request.personalInfo;

import com.lanrara.yaapshopping.business.request.JSONRequest;

public class SetRatingRequest extends JSONRequest 
{
	public String storeIdentifier;
	public Integer offerIdentifier;
	public int rating;
	public String comment;
	

	public SetRatingRequest(String storeIdentifier, Integer offerIdentifier, int rating, String comment) {
		this.storeIdentifier = storeIdentifier;
		this.offerIdentifier = offerIdentifier;
		this.rating = rating;
		this.comment = comment;
	}
	
	public SetRatingRequest() {
	}

}
