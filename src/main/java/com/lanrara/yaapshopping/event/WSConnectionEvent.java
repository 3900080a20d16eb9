/*
 * Reports the outcome of a web-service call: which service ran, the send result and an optional
 * response. The response is held as a plain Object, so it may be a parsed response or a
 * JSONResponse class, and readers must check it.
 */
package com.lanrara.yaapshopping.event;

import com.lanrara.yaapshopping.business.response.JSONResponse;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSType;

public class WSConnectionEvent
{
	private Object response;
	private ConnectionSendResult sendResult;
	private WSType wsType;

	public WSConnectionEvent(WSType wsType, ConnectionSendResult result)
	{
		this.wsType = wsType;
		this.sendResult = result;
	}
	
	public WSConnectionEvent(WSType wsType, ConnectionSendResult result, Object response)
	{
		this(wsType, result);
		this.response = response;
	}

	/**
	 * A Class argument selects this overload, yet it is stored in the same field as the Object
	 * overload, so getResponse returns the class itself.
	 */
	public WSConnectionEvent(WSType wsType, ConnectionSendResult result, Class<? extends JSONResponse> response)
	{
		this(wsType, result);
		this.response = response;
	}
	
	public ConnectionSendResult getSendResult()
	{
		return this.sendResult;
	}
	
	public Object getResponse()
	{
		return this.response;
	}
	
	public WSType getEventType()
	{
		return this.wsType;
	}
	
	/**
	 * A null send result or response prints as an empty string, but wsType is read without a null
	 * check, so it must be set.
	 */
	@Override
	public String toString()
	{
		return "Evento tipo: " + wsType.toString() + ", SendResult: " + (sendResult == null ? "" : sendResult.toString()) + ", Response: " + (response == null ? "" : response.toString());
	}
}
