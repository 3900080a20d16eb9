/*
 * Carries a SAML request string and its encoding label for an assertion call; both must be set for
 * isValid to pass.
 */
package com.lorberix.mrs.client.sdk.security.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

public class MclGetSAMLAssertionRequest extends MclBaseRequest {
	private String SAMLRequest;
	private String SAMLEncoding;

	public String getSAMLRequest() {
		return SAMLRequest;
	}

	public void setSAMLRequest(String SAMLRequest) {
		this.SAMLRequest = SAMLRequest;
	}

	public String getSAMLEncoding() {
		return SAMLEncoding;
	}

	public void setSAMLEncoding(String SAMLEncoding) {
		this.SAMLEncoding = SAMLEncoding;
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
	 * Checks only for null, so an empty SAMLRequest or SAMLEncoding still counts as valid.
	 */
	@Override
	public boolean isValid() {
		return (this.SAMLRequest != null && this.SAMLEncoding != null);

	}

}
