package com.lorberix.mrs.client.android.sdk.common.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.network.RestHeader;
import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.storage.PersistentStorage;

import java.util.HashMap;

public abstract class MclBaseManager extends BaseImpl {

	public MclBaseManager(MclConfiguration configuration) {
		super(configuration);
	}

	/**
	 * A null response gives an empty map. A non-null response must return a non-null header array.
	 */
	@Override
	protected HashMap<String, String> parseHeaders(RestResponse response) {
		HashMap<String, String> headers = new HashMap<String, String>();
		if (response != null) {
			RestHeader[] restHeaders = response.getHeaders();
			for (int i = 0; i < restHeaders.length; i++) {
				headers.put(restHeaders[i].getName(), restHeaders[i].getValue());
			}
		}
		return headers;
	}

	public String getSdkVersion() {
		return MclVersionManager.SDK_VERSION;
	}

	/**
	 * Returns the msisdn used for registering itself. Can be null if no
	 * registration info is present.
	 */
	public String getRegistrationPhoneNumber() {
		// Reads the stored value from persistent storage. Returns null when there is no
		// configuration.
		return (configuration == null ? null : PersistentStorage
				.getStringValue(configuration, "mrs_client_sdk_msisdn"));
	}

	/**
	 * Returns the e-mail address used for registering itself. Can be null if no
	 * registration info is present.
	 */
	public String getRegistrationEmail() {
		return (configuration == null ? null : PersistentStorage
				.getStringValue(configuration, "mrs_client_sdk_email"));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// The hash uses a different seed than BaseImpl but still depends only on the
		// configuration.
		int hashCode = 465;
		hashCode = (configuration != null ? configuration.hashCode() + hashCode : hashCode);

		return hashCode;
	}
}
