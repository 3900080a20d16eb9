package com.lorberix.mrs.client.android.sdk.location.apiImpl.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclProvider;

import java.util.HashMap;

/**
 * Response to a providers request.
 * The payload is null when the request was invalid or the call failed.
 */
public class MclGetProvidersResponse extends MclBaseResponse {

	private MclProvider[] providers;

	public MclGetProvidersResponse(MclProvider[] providers, HashMap<String, String> headers, MclError error) {
		super(headers, error);
		this.providers = providers;
	}

	public MclProvider[] getProviders() {
		return providers;
	}
}
