/*
 * Plain holder for a category identifier and the identifiers of its sub-entries; sub stays null
 * until it is set.
 */
package com.lanrara.yaapshopping.business.data;

import java.util.ArrayList;

public class CategoryResume
{
	private long identifier;
	private ArrayList<Long> sub;

	public long getIdentifier()
	{
		return identifier;
	}

	public void setIdentifier(long identifier)
	{
		this.identifier = identifier;
	}

	public ArrayList<Long> getSub()
	{
		return sub;
	}

	public void setSub(ArrayList<Long> sub)
	{
		this.sub = sub;
	}
}
