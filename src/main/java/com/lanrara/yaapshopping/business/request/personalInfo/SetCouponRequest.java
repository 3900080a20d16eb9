/*
 * Pairs an offer identifier with a coupon flag that, being primitive, is always sent, as "false"
 * from the empty constructor.
 */
package com.lanrara.yaapshopping.business.request.personalInfo;

import com.lanrara.yaapshopping.business.request.JSONRequest;

public class SetCouponRequest extends JSONRequest 
{
 	public String offerIdentifier;
 	public boolean coupon;
 	

	public SetCouponRequest(String offerIdentifier, boolean coupon) {
		this.offerIdentifier = offerIdentifier;
		this.coupon = coupon;
	}
	
	public SetCouponRequest() {
	}

}
