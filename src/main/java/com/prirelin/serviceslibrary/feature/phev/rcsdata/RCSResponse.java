/*
 * Models a status reply: a Response block with code, status and description, and an RcsData block
 * with eighteen strings plus graph data. Construction builds the chain RcsData, GraphData,
 * DataCoordinates and an empty list, so a fresh instance can be walked down to getDataPoints
 * without null checks. validateResponse decides success from the response status alone.
 */
package com.prirelin.serviceslibrary.feature.phev.rcsdata;

import com.prirelin.serviceslibrary.base.ServiceResponse;

import java.util.ArrayList;

/**
 * Parser class for the RCS Response.
 */
public class RCSResponse extends ServiceResponse
{

	/**
	 * Capitalised Data sits beside lower-case response; both start as new objects and have no
	 * setters.
	 */
	private RcsData Data = new RcsData();
    private Response response = new Response();
    
    

    public RCSResponse()
	{
		super();
	}



	public RcsData getData()
	{
		return Data;
	}



	public Response getResponse()
	{
		return response;
	}



	public static class Response
	{

		public String ResponseCode = "";
		public String ResponseStatus = "";
		public String ResponseDescription = "";

		public String getResponseCode()
		{
			return ResponseCode;
		}

		public String getResponseDescription()
		{
			return ResponseDescription;
		}

		public String getResponseStatus()
		{
			return ResponseStatus;
		}
	}

	public static class RcsData
	{

		public String LastSyncTime = "";
		public String ChargingActive = "";
		public String DepartureTime = "";
		public String DepartureTimeSOC = "";
		public String DepartureTimeStatus = "";
		public String EndOfChargeTime = "";
		public String PrecondAtDeparture = "";
		public String PrecondAtDepartureTransID = "";
		public String PrecondAtDepartureInSync = "";
		public String PrecondError = "";
		public String ChargingStationProximity = "";
		public String RangeElectric = "";
		public String RangeLiquid = "";
		public String TankLevelPercent = "";
		public String SOCProfile = "";
		public String ChargeStartSOC =  "";
		public String ChargeStartTime = "";
		public String StateOfCharge = "";

		
		/**
		 * Starts null in its declaration, but the constructor replaces it with a new GraphData, so
		 * getGraphData on a new RcsData is non-null.
		 */
		public GraphData GraphData = null;

		/**
		 * Reassigns every string to the same "" its declaration already gives; the GraphData line
		 * is the one step the declarations lack.
		 */
		public RcsData()
		{
			LastSyncTime = "";
			ChargingActive = "";
			DepartureTime = "";
			DepartureTimeSOC = "";
			DepartureTimeStatus = "";
			EndOfChargeTime = "";
			PrecondAtDeparture = "";
			PrecondAtDepartureTransID = "";
			PrecondAtDepartureInSync = "";
			PrecondError = "";
			ChargingStationProximity = "";
			RangeElectric = "";
			RangeLiquid = "";
			TankLevelPercent = "";
			StateOfCharge = "";
			SOCProfile = "";
			ChargeStartTime = "";
			ChargeStartSOC = "";
			GraphData = new GraphData();
		}

		public String getLastSyncTime()
		{
			return LastSyncTime;
		}

		public String getChargingActive()
		{
			return ChargingActive;
		}

		public String getDepartureTime()
		{
			return DepartureTime;
		}

		public String getDepartureTimeSOC()
		{
			return DepartureTimeSOC;
		}

		public String getDepartureTimeStatus()
		{
			return DepartureTimeStatus;
		}

		public String getEndOfChargeTime()
		{
			return EndOfChargeTime;
		}

		public String getPrecondAtDeparture()
		{
			return PrecondAtDeparture;
		}

		public String getPrecondAtDepartureTransID()
		{
			return PrecondAtDepartureTransID;
		}

		public String getPrecondAtDepartureInSync()
		{
			return PrecondAtDepartureInSync;
		}

		public String getPrecondError()
		{
			return PrecondError;
		}

		public String getChargingStationProximity()
		{
			return ChargingStationProximity;
		}

		public String getRangeElectric()
		{
			return RangeElectric;
		}

		public String getRangeLiquid()
		{
			return RangeLiquid;
		}
		
		public String getSOCProfile()
		{
			return SOCProfile;
		}
		
		public String getChargeStartSOC()
		{
			return ChargeStartSOC;
		}
		
		public String getChargeStartTime()
		{
			return ChargeStartTime;
		}
		
		public String getStateOfCharge()
		{
			return StateOfCharge;
		}
		
		public GraphData getGraphData()
		{
			return GraphData;
		}

		public String getTankLevelPercent()
		{
			return TankLevelPercent;
		}
	}
	
	/**
	 * Holds a DataCoordinates created at declaration; no setter replaces it.
	 */
	public static class GraphData
	{
		private DataCoordinates DataCoordinates = new DataCoordinates();

		public DataCoordinates getDataCoordinates()
		{
			return DataCoordinates;
		}
		
		
	}
	public static class DataCoordinates
	{
		/**
		 * Null from the declaration, then an empty list from the constructor; setDataPoints may
		 * swap in any list, including null, without copying.
		 */
		private ArrayList<DataCoordinate> DataCoordinate = null;
		
		public DataCoordinates()
		{
			DataCoordinate = new ArrayList<RCSResponse.DataCoordinate>();
		}

		/**
		 * Returns the live list, so adding to it changes this object.
		 */
		public ArrayList<DataCoordinate> getDataPoints()
		{
			return DataCoordinate;
		}
		
		public void setDataPoints(ArrayList<DataCoordinate> dataPoints)
		{
			DataCoordinate = dataPoints;
		}
	}
	
	public static class DataCoordinate
	{
		/**
		 * Desc has no default and stays null unless filled from outside, while X and Y start as
		 * "".
		 */
		private String Desc;
		private String X = "";
		private String Y = "";
		public String getX()
		{
			return X;
		}
		public String getY()
		{
			return Y;
		}
		public String getDesc()
		{
			return Desc;
		}
		
		
	}


	/**
	 * True only when the response status equals "Success" ignoring case; "SUCCESS" also passes,
	 * while the initial "" fails, so an untouched instance is invalid.
	 */
	@Override
	public boolean validateResponse()
	{
		return response != null && response.getResponseStatus() != null && response.getResponseStatus().equalsIgnoreCase("Success");
	}
}
