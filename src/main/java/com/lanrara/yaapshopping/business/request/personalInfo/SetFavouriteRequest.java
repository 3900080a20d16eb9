package com.lanrara.yaapshopping.business.request.personalInfo;

import com.lanrara.yaapshopping.business.request.JSONRequest;

/**
 * Clase que se utilizará para pasar los datos a llamadas para modificar los favoritos de una tienda.
 *
 */
public class SetFavouriteRequest extends JSONRequest {

	public String storeIdentifier;
	/**
	 * Boxed so it can be null and omitted, for example when only a store is being marked.
	 */
	public Integer offerIdentifier;
	/**
	 * Always sent, as "true" or "false".
	 */
	public boolean favourite;
	

	public SetFavouriteRequest(String storeIdentifier, Integer offerIdentifier, boolean favourite) {
		this.storeIdentifier = storeIdentifier;
		this.offerIdentifier = offerIdentifier;
		this.favourite = favourite;
	}
	
	public SetFavouriteRequest() {
	}

}
