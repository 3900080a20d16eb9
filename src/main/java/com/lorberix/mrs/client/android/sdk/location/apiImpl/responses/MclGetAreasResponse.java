package com.lorberix.mrs.client.android.sdk.location.apiImpl.responses;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclError;
import com.lorberix.mrs.client.android.sdk.location.apiImpl.models.MclArea;

import java.util.HashMap;

/**
 * Response to an areas request.
 * The payload is null when the request was invalid or the call failed.
 */
public class MclGetAreasResponse extends MclBaseResponse {

	private MclArea[] areas;

	public MclGetAreasResponse(MclArea[] areas, HashMap<String, String> headers, MclError error) {
		super(headers, error);
		this.areas = areas;
	}

	public MclArea[] getAreas() {
		return areas;
	}
}
