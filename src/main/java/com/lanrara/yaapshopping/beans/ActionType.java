/*
 * Enumerates eight action kinds, from home and shop to adding a card.
 */
package com.lanrara.yaapshopping.beans;

public enum ActionType {
	HOME,
	INSHOP,
	REGISTER,
	PROFILE,
	MYSHOPS,
	MYCOUPONS,
	CARDS,
	ADDCARD
}
