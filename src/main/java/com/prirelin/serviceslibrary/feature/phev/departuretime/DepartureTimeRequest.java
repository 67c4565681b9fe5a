/*
 * Builds the departure-time request body: a wrapper holding one DepartureTimeRequestData whose
 * account, VIN, activation, departure and trace strings all default to "". Callers fill the data
 * through setters or the public fields, then call getJsonRequestPayload to turn the whole wrapper
 * into a string.
 */
package com.prirelin.serviceslibrary.feature.phev.departuretime;

import com.prirelin.serviceslibrary.util.LibraryUtil;

public class DepartureTimeRequest
{
	
	/**
	 * Public and settable, so setData(null) or a direct assignment leaves getData returning null.
	 */
	public DepartureTimeRequestData Data = new DepartureTimeRequestData();
	
	public DepartureTimeRequestData getData()
	{
		return Data;
	}

	public void setData(DepartureTimeRequestData data)
	{
		Data = data;
	}

	public static class DepartureTimeRequestData
	{
		public String AccountID = "";
		public String VIN = "";
		public String ActivationFlag = "";
		public String DepartureTime = "";
		public String TraceID = ""; 
		public String TraceTimestamp = "";

		public String getAccountID()
		{
			return AccountID;
		}

		public void setAccountID(String accountID)
		{
			AccountID = accountID;
		}

		public String getVIN()
		{
			return VIN;
		}

		public void setVIN(String vIN)
		{
			VIN = vIN;
		}

		public String getActivationFlag()
		{
			return ActivationFlag;
		}

		public void setActivationFlag(String activationFlag)
		{
			ActivationFlag = activationFlag;
		}

		public String getDepartureTime()
		{
			return DepartureTime;
		}

		public void setDepartureTime(String departureTime)
		{
			DepartureTime = departureTime;
		}

		public String getTraceID()
		{
			return TraceID;
		}

		public void setTraceID(String traceID)
		{
			TraceID = traceID;
		}

		public String getTraceTimestamp()
		{
			return TraceTimestamp;
		}

		public void setTraceTimestamp(String traceTimestamp)
		{
			TraceTimestamp = traceTimestamp;
		}
		
		
	}

	/**
	 * Passes the whole wrapper rather than only the inner data object to
	 * LibraryUtil.getStringFromObject and returns its result unchanged.
	 */
	public String getJsonRequestPayload()
	{
		return LibraryUtil.getStringFromObject(this);
	}
}
