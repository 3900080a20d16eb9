/*
 * Shared helpers for API implementations that hold a configuration. Reflection on a named class
 * finds a method by name and reads its annotations to pick a method-type code or to test a status
 * against its declared success statuses. Responses are drained to a string, gunzipped when the
 * bytes start with a gzip header, and either parsed into an error DTO that is thrown as an
 * MclException or turned into a header map attached to a result DTO.
 */
package com.lorberix.mrs.client.android.sdk.common.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.network.RestHeader;
import com.lorberix.mrs.client.android.sdk.common.network.RestResponse;

import com.lorberix.mrs.client.android.sdk.common.dto.ErrorDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Delete;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Post;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Put;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

public class BaseImpl {
	protected MclConfiguration configuration;

	public BaseImpl(MclConfiguration configuration) {
		this.configuration = configuration;
	}

	protected int getMethodType(String name, String methodName)
			throws MclException {
		Method method;
		int methodType = 1; // GET
		try {
			// A missing method keeps code 1; otherwise Post is checked before Put and Delete, so a
			// method with several of these annotations gets the first match: 3, 2 or 4.
			method = findMethod(name, methodName);
			if (method != null) {
				if (method.isAnnotationPresent(Post.class)) {
					methodType = 3;
				} else if (method.isAnnotationPresent(Put.class)) {
					methodType = 2;
				} else if (method.isAnnotationPresent(Delete.class)) {
					methodType = 4;
				} else {
					methodType = 1;
				}
			}
		} catch (ClassNotFoundException e) {
			throw new MclException(MclErrorCodes.UNKNOWN_ERROR,
					"Unknown error (ClassNotFoundException)");
		}
		return methodType;
	}

	protected boolean isSuccessStatus(int status, String name, String methodName)
			throws MclException {
		Method method;
		try {
			method = findMethod(name, methodName);
			if (method != null) {
				// With values {200, 201}, status 201 gives true and 204 gives false; a missing
				// method or annotation gives false.
				if (method.isAnnotationPresent(SuccessStatus.class)) {
					SuccessStatus annotation = method
							.getAnnotation(SuccessStatus.class);
					int[] values = annotation.value();
					if (values != null) {
						for (int i = 0; i < values.length; i++) {
							if (values[i] == status) {
								return true;
							}
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {
			throw new MclException(MclErrorCodes.UNKNOWN_ERROR,
					"Unknown error (ClassNotFoundException)");
		}
		return false;
	}

	protected void throwIfError(RestResponse response) throws MclException {
		// Reading the body consumes the response content. A body that parses to no DTO returns
		// without throwing.
		String errorBody = readResponseBody(response);
		ErrorDto dto = ErrorDto.fromJson(errorBody);
		if (dto != null) {
			try {
				throw new MclException(dto);
			} catch (NumberFormatException e) {
				throw new MclException(MclErrorCodes.UNKNOWN_ERROR,
						"Unknown error (NumberFormatException)");
			}
		}
	}

	protected String readResponseBody(RestResponse response)
			throws MclException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String result = null;
		// A null response or body gives null, while an empty body gives an empty string.
		if (response != null && response.getBody() != null) {
			InputStream inputStream = null;
			try {
				inputStream = response.getBody().getContent();
			} catch (IllegalStateException e) {
				throw new MclException(MclErrorCodes.UNKNOWN_ERROR,
						"Unknown error (IllegalStateException)");
			} catch (IOException e) {
				throw new MclException(MclErrorCodes.UNKNOWN_ERROR,
						"Unknown error (IOException)");
			}
			byte[] byteBuffer = new byte[8 * 1024];

			int bytesRead = 0;

			try {
				while ((bytesRead = inputStream.read(byteBuffer)) != -1) {
					baos.write(byteBuffer, 0, bytesRead);
				}
			} catch (IOException e) {
				// The content is released before the read failure is reported; an error while
				// releasing is ignored.
				try {
					response.getBody().consumeContent();
				} catch (IOException e2) {
				}
				throw new MclException(MclErrorCodes.UNKNOWN_ERROR,
						"Unknown error (IOException)");
			}
			try {
				response.getBody().consumeContent();
			} catch (IOException e) {
			}
			byteBuffer = baos.toByteArray();
			StringBuffer sb = new StringBuffer();
			// GZIP header: magic bytes 0x1f 0x8b followed by the deflate method
			if (byteBuffer != null && byteBuffer.length >= 3
					&& byteBuffer[0] == 31
					&& byteBuffer[1] == -117
					&& byteBuffer[2] == 8) {
				// Java bytes are signed, so 0x8b is compared as -117. Lines are joined without
				// their terminators, so newlines in a gzipped body are lost, and a decompression
				// error leaves whatever text was read up to that point.
				try {
					GZIPInputStream stream = new GZIPInputStream(
							new ByteArrayInputStream(byteBuffer));
					Reader r = new InputStreamReader(stream, "UTF-8");
					BufferedReader br = new BufferedReader(r);
					String read = null;
					while ((read = br.readLine()) != null) {
						sb.append(read);
					}

				} catch (IOException e) {
				}
			} else {
				try {
					// An uncompressed body is decoded in one piece and keeps its line breaks.
					sb.append(new String(byteBuffer, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
				}
			}
			result = sb.toString();
		}
		return result;
	}

	private Method findMethod(String name, String methodName)
			throws ClassNotFoundException {
		Class<?> itsClass = Class.forName(name);
		Method[] methodList = itsClass.getDeclaredMethods();
		Method m = null;
		// Only methods declared on the class itself are searched, not inherited ones. The loop
		// does not stop at the first hit, so with overloads the last match in getDeclaredMethods
		// order wins, and that order is not specified. The result is null when no method has the
		// name.
		for (int i = 0; i < methodList.length; i++) {
			if (methodList[i].getName().contentEquals(methodName)) {
				m = methodList[i];
			}
		}
		return m;
	}

	protected HashMap<String, String> parseHeaders(RestResponse response) {
		// The response must be non-null here. A null header array gives an empty map, and a
		// repeated header name keeps its last value.
		RestHeader[] restHeaders = response.getHeaders();
		HashMap<String, String> headers = new HashMap<String, String>();
		if (restHeaders != null) {
			for (RestHeader restHeader : restHeaders) {
				headers.put(restHeader.getName(), restHeader.getValue());
			}
		}
		return headers;
	}

	/** The DTO read from the response, with the response's headers (a null DTO stays null). */
	protected <T extends MclBaseDto> T withHeaders(T dto, RestResponse response) {
		if (dto != null) {
			dto.setResponseHeaders(parseHeaders(response));
		}
		return dto;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// 899 plus the configuration's hash, or 899 alone when there is no configuration.
		int hashCode = 899;
		hashCode = (configuration != null ? configuration.hashCode() + hashCode : hashCode);

		return hashCode;
	}
}
