/*
 * Gathers eight identifying strings for a credentials lookup and reports the request valid only
 * once every one of them has been set. Equality and hashing defer to the base class, so none of
 * these fields take part in them here.
 */
package com.lorberix.mrs.client.sdk.security.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;

public class MclGetCredentialsRequest extends MclBaseRequest {
	/**
	 * Each field starts null, so a caller must call all eight setters before isValid can return
	 * true.
	 */
	private String msisdn;
	private String guid;
	private String email;
	private String issuerName;
	private String clientVersion;
	private String clientType;
	private String userID;
	private String applicationName;

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIssuerName() {
		return issuerName;
	}

	public void setIssuerName(String issuerName) {
		this.issuerName = issuerName;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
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
	 * A single null among the eight fields makes the whole check false, and the && chain stops at
	 * the first null it meets, so field order does not change the result. Empty or blank strings
	 * are not rejected.
	 */
	@Override
	public boolean isValid() {
		return (this.msisdn != null && this.guid != null && this.email != null
				&& this.issuerName != null && this.clientVersion != null
				&& this.clientType != null && this.userID != null && this.applicationName != null);

	}

}
