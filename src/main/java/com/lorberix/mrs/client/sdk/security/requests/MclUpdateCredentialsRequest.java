package com.lorberix.mrs.client.sdk.security.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.security.models.MclCredential;

public class MclUpdateCredentialsRequest extends MclBaseRequest {
	private MclCredential credential;

	public MclCredential getCredential() {
		return credential;
	}

	public void setCredential(MclCredential credential) {
		this.credential = credential;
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
	 * Validity comes wholly from the credential. Set it first, since a null credential makes the
	 * request invalid.
	 */
	@Override
	public boolean isValid() {
		return this.credential != null && this.credential.isValid();
	}
}
