/*
 * Event carrying a list position, used to ask for a microsite.
 */
package com.lanrara.yaapshopping.event;

public class ShowMicrositeEvent
{
	Integer position;

	public ShowMicrositeEvent(Integer position)
	{
		this.position = position;
	}
	
	public Integer getPosition()
	{
		return this.position;
	}
}
