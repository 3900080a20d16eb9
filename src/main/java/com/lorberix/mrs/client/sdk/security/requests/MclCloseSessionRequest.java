/*
 * Request that carries no data of its own; isValid always returns true, so no setter calls are
 * needed beforehand.
 */
package com.lorberix.mrs.client.sdk.security.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

public class MclCloseSessionRequest extends MclBaseRequest{

	@Override
	public boolean equals(MclBaseRequest req) {
		return super.equals(req);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean isValid() {
		return true;
	}

}
