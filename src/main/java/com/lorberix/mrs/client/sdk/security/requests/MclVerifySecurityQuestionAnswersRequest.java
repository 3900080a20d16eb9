package com.lorberix.mrs.client.sdk.security.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.security.models.MclAnswers;

public class MclVerifySecurityQuestionAnswersRequest extends MclBaseRequest {
	private MclAnswers answers;

	public MclAnswers getAnswers() {
		return answers;
	}

	public void setAnswers(MclAnswers answers) {
		this.answers = answers;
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
	 * Validity comes from the answers. Set them first, as null answers make the request
	 * invalid.
	 */
	@Override
	public boolean isValid() {
		return this.answers != null && this.answers.isValid();
	}

}
