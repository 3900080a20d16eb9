/*
 * Wraps one credential challenge answer model for sending; the request's validity rests entirely
 * on that model's own isValid check, and equality and hashing are left to the base class.
 */
package com.lorberix.mrs.client.sdk.security.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.security.models.MclCredentialChallengeAnswer;

public class MclSetCredentialChallengeAnswerRequest extends MclBaseRequest {
	
	/**
	 * Null until the setter runs; the getter hands back the same reference that was set, without
	 * copying it.
	 */
	private MclCredentialChallengeAnswer credentialChallengeAnswer;
	
	
	public MclCredentialChallengeAnswer getCredentialChallengeAnswer() {
		return credentialChallengeAnswer;
	}

	public void setCredentialChallengeAnswer(MclCredentialChallengeAnswer credentialChallengeAnswer) {
		this.credentialChallengeAnswer = credentialChallengeAnswer;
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
	 * Delegates to the challenge answer. A null answer makes the request invalid.
	 */
	@Override
	public boolean isValid() {
		return this.credentialChallengeAnswer != null && this.credentialChallengeAnswer.isValid();
	}

}
