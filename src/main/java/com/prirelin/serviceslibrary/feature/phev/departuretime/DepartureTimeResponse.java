/*
 * Models a departure-time reply as a response block with code, status, description and trace
 * strings plus a data block carrying the activation flag; success is judged from the status string
 * alone.
 */
package com.prirelin.serviceslibrary.feature.phev.departuretime;

import com.prirelin.serviceslibrary.base.ServiceResponse;

public class DepartureTimeResponse extends ServiceResponse
{
	private ResponseObject Response = null;
	private DataObject Data = null;
	
	/**
	 * Both blocks are created here and have no setters, so a freshly built instance returns
	 * non-null blocks whose strings start as "".
	 */
	public DepartureTimeResponse()
	{
		Response = new ResponseObject();
		Data = new DataObject();
	}
	
	public ResponseObject getResponse()
	{
		return Response;
	}

	public DataObject getData()
	{
		return Data;
	}

	public static class ResponseObject
	{
		private String ResponseCode= "";
		private String ResponseStatus= "";
		private String ResponseDescription= "";
		private String TraceID= ""; 
		private String TraceTimestamp= "";
		
		public String getResponseCode()
		{
			return ResponseCode;
		}
		
		public String getResponseStatus()
		{
			return ResponseStatus;
		}
		public String getResponseDescription()
		{
			return ResponseDescription;
		}
		public String getTraceID()
		{
			return TraceID;
		}
		public String getTraceTimestamp()
		{
			return TraceTimestamp;
		}
		
		
	}

	public static class DataObject
	{
		private String ActivationFlag= "";

		public String getActivationFlag()
		{
			return ActivationFlag;
		}
	}

	/**
	 * True only for a status equal to "SUCCESS" ignoring case, so "success" passes while the
	 * initial "" fails; the response code is not checked.
	 */
	@Override
	public boolean validateResponse()
	{
		return getResponse() != null && getResponse().getResponseStatus() != null && getResponse().getResponseStatus().equalsIgnoreCase("SUCCESS");
	}
}
