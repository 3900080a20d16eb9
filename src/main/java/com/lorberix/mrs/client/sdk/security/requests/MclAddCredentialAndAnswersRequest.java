package com.lorberix.mrs.client.sdk.security.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.security.models.MclCredentialAndAnswers;

public class MclAddCredentialAndAnswersRequest extends MclBaseRequest {
	private MclCredentialAndAnswers credentialAndAnswers;
	
	
	public MclCredentialAndAnswers getCredentialAndAnswers() {
		return credentialAndAnswers;
	}

	public void setCredentialAndAnswers(MclCredentialAndAnswers credentialAndAnswers) {
		this.credentialAndAnswers = credentialAndAnswers;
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
	 * Valid only when the held credential-and-answers value reports itself valid. Call the setter
	 * first: if it is null, the request is invalid.
	 */
	@Override
	public boolean isValid() {
		return this.credentialAndAnswers != null && this.credentialAndAnswers.isValid();
	}
}
