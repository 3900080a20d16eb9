package com.lorberix.mrs.client.sdk.security.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.security.models.MclPasscodeVerification;

public class MclCreatePasscodeVerificationRequest extends MclBaseRequest {
	private MclPasscodeVerification passcodeVerification;

	public MclPasscodeVerification getPasscodeVerification() {
		return passcodeVerification;
	} 

	public void setPasscodeVerification(
			MclPasscodeVerification passcodeVerification) {
		this.passcodeVerification = passcodeVerification;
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
	 * Validity comes from the passcode verification model. It must be set beforehand, as a null
	 * model makes the request invalid.
	 */
	@Override
	public boolean isValid() {
		return this.passcodeVerification != null && this.passcodeVerification.isValid();
	}

}
