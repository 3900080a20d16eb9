/*
 * Requests the products of one store, optionally filtered by city and paged with count and skip.
 */
package com.lanrara.yaapshopping.business.request.offer;

import com.lanrara.yaapshopping.business.request.JSONRequest;

/**
 * Clase para enviar los datos a través de internet
 */
public class GetProductsRequest extends JSONRequest 
{
	public Integer count;
	public Integer skip;
	public String storeId;
	public String city;
	
	public GetProductsRequest(String storeId)
	{
		// The short form sends only storeId and skip=0; count and city stay null and are omitted.
		this(storeId, null, null, 0);		
	}
		
	public GetProductsRequest(String storeId, String city, Integer count, Integer skip)
	{
		this.count = count;
		this.skip = skip;
		this.storeId = storeId;
		this.city = city;
	}
}
