/*
 * Enum with two constants, COLLECT and DELIVERY, with no values or methods.
 */
package com.lanrara.yaapshopping.business.data;

public enum DeliveryType
{
	COLLECT,
	DELIVERY;
}
