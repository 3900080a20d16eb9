package com.lorberix.mrs.client.android.sdk.common.generated;

import com.lorberix.mrs.client.android.sdk.common.dto.ErrorDto;
import com.lorberix.mrs.client.android.sdk.common.dto.InternalErrorDto;
import com.lorberix.mrs.client.android.sdk.common.dto.KeyValuePairTypeDto;

import java.util.ArrayList;

/**
 * Error raised by the SDK: a local code (negative) or the error a server sent in its body.
 */
public class MclException extends Exception {
	private static final long serialVersionUID = 1L;
	private int code;
	private ArrayList<KeyValuePairTypeDto> providerErrorMsgParameters;

	public MclException(int code, String message) {
		super(message);
		this.code = code;
	}

	/**
	 * Builds the exception from a server error body. The error code is sent as text, so a
	 * non-numeric code throws NumberFormatException.
	 */
	public MclException(ErrorDto dto) {
		this(dto.getError());
	}

	private MclException(InternalErrorDto error) {
		super(error == null ? null : error.getErrorMsg());
		if (error != null) {
			this.code = Integer.parseInt(error.getErrorCode());
			this.providerErrorMsgParameters = error.getProviderErrorMsgParameters();
		}
	}

	public int getCode() {
		return code;
	}

	public ArrayList<KeyValuePairTypeDto> getProviderErrorMsgParameters() {
		return providerErrorMsgParameters;
	}
}
