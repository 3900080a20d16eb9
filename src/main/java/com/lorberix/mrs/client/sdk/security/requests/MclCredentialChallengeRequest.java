/*
 * Holds a guid and a token for a credential challenge call; the request counts as valid only when
 * both strings are set, while equality and hashing are left to the base class.
 */
package com.lorberix.mrs.client.sdk.security.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

public class MclCredentialChallengeRequest extends MclBaseRequest {
	private String guid;
	private String token;


	public String getGuid() {
		return guid;
	}


	public void setGuid(String guid) {
		this.guid = guid;
	}


	public String getToken() {
		return token;
	}


	public void setToken(String token) {
		this.token = token;
	}


	@Override
	public boolean equals(MclBaseRequest req) {
		return super.equals(req);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Only null is rejected here, so empty strings still pass the check.
	 */
	@Override
	public boolean isValid() {
		return (this.guid != null && this.token != null);

	}

}
