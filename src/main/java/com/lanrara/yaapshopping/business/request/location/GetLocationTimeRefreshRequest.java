package com.lanrara.yaapshopping.business.request.location;

import com.lanrara.yaapshopping.business.request.JSONRequest;

/**
 * Clase encargada de realizar la petición para saber si el refresco de las localizaciones es el mismo o no ha cambiado.
 */
public class GetLocationTimeRefreshRequest extends JSONRequest
{
	/**
	 * Boxed, so the no-argument constructor leaves it null and no province parameter is sent.
	 */
	public Integer province;
	
	public GetLocationTimeRefreshRequest(Integer province)
	{
		this.province = province;		
	}
	
	public GetLocationTimeRefreshRequest()
	{
	}
}
