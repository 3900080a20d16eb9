package com.lanrara.yaapshopping.business.request.location;

import com.lanrara.yaapshopping.business.request.JSONRequest;

/**
 * Clase encargada de realizar la petición del tiempo de una provincia.
 */
public class GetWeatherRequest extends JSONRequest
{
	/**
	 * A primitive is never null, so the no-argument constructor still sends province=0.
	 */
	public int province;
	
	public GetWeatherRequest(int province)
	{
		this.province = province;		
	}
	
	public GetWeatherRequest()
	{
	}
}
