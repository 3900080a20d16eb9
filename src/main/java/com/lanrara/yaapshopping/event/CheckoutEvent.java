package com.lanrara.yaapshopping.event;

/**
 * Posted on EventBus between the checkout screens (CheckoutFragment, DeliveryAddressFragment).
 * The parameter is set only for CHECK_POSTAL_CODE, where it holds the postal code.
 */
public class CheckoutEvent
{
	public enum EventType
	{
		CHOOSE_COLLECT,
		CHOOSE_DELIVERY,
		CHECK_POSTAL_CODE,
		CHOOSE_DELIVERY_IMMEDIATE,
		CHOOSE_DELIVERY_LATER,
		CHOOSE_DELIVERY_THREE_DAYS,
		DELIVERY_DATA_EDIT,
		DELIVERY_DATA_READY,
		PURCHASE
	}

	private EventType eventType;
	private String parameter;

	public CheckoutEvent(EventType eventType)
	{
		this.eventType = eventType;
	}

	public EventType getEventType()
	{
		return this.eventType;
	}

	public String getParameter()
	{
		return this.parameter;
	}

	public void setParameter(String parameter)
	{
		this.parameter = parameter;
	}
}
