package com.lorberix.mrs.client.sdk.security.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.security.models.MclSessionRequestModel;

public class MclGetSessionRequest extends MclBaseRequest {
	private MclSessionRequestModel sessionRequestModel;

	public MclSessionRequestModel getSessionRequestModel() {
		return sessionRequestModel;
	}

	public void setSessionRequestModel(
			MclSessionRequestModel sessionRequestModel) {
		this.sessionRequestModel = sessionRequestModel;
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
	 * Validity is whatever the session request model reports. Set the model first, as a null one
	 * makes the request invalid.
	 */
	@Override
	public boolean isValid() {
		return this.sessionRequestModel != null && this.sessionRequestModel.isValid();
	}
}
