package com.lanrara.yaapshopping.business.request.offer;

import com.lanrara.yaapshopping.business.request.JSONRequest;

/**
 * Clase para enviar los datos a través de internet
 */
public class GetDetailStoreRequest extends JSONRequest 
{
	/**
	 * A null identifier is left out of the parameters.
	 */
	public String identifier; 
	
	public GetDetailStoreRequest(String identifier)
	{
		this.identifier = identifier;		
	}
}
