package com.lorberix.mrs.client.sdk.security.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.security.models.MclSessionKey;

public class MclCreateSessionKeysRequest  extends MclBaseRequest{
	private MclSessionKey sessionKey;
	
	public MclSessionKey getSessionKey() {
		return sessionKey;
	}
	public void setSessionKey(MclSessionKey sessionKey) {
		this.sessionKey = sessionKey;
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
	 * Validity comes wholly from the session key. Set it first, since a null key makes the request
	 * invalid.
	 */
	@Override
	public boolean isValid() {
		return this.sessionKey != null && this.sessionKey.isValid();
	}
}
