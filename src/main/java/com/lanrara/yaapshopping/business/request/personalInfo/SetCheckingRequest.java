/*
 * Sends a store identifier with a comment; the no-argument constructor leaves both null, and
 * JSONRequest then omits them.
 */
package com.lanrara.yaapshopping.business.request.personalInfo;

import com.lanrara.yaapshopping.business.request.JSONRequest;

public class SetCheckingRequest extends JSONRequest 
{
	public String storeIdentifier;
	public String comment;
	

	public SetCheckingRequest(String storeIdentifier, String comment) {
		this.storeIdentifier = storeIdentifier;
		this.comment = comment;
	}
	
	public SetCheckingRequest() {
	}

}
