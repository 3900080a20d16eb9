/*
 * Event carrying a list position, used to ask for booking details.
 */
package com.lanrara.yaapshopping.event;

public class ShowBookingDetailsEvent
{
	Integer position;

	public ShowBookingDetailsEvent(Integer position)
	{
		this.position = position;
	}
	
	public Integer getPosition()
	{
		return this.position;
	}
}
