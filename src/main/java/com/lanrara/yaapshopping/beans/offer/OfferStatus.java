package com.lanrara.yaapshopping.beans.offer;

/**
 * Status of each universal coupon for a user
 */
public enum OfferStatus
{
	/**
	 * Status strings are parsed with valueOf, so renaming a constant breaks that lookup.
	 */
	NOT_RESERVED,
	PENDING,
	CANCELLED,
	EXPIRED,
	SPENT,
	REDEEMED,
	COMING_SOON,;
}
