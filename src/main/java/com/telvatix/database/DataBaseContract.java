package com.telvatix.database;

import android.provider.BaseColumns;

/**
 * This class defines the tables available in the application database
 * and their contents.
 */
public final class DataBaseContract
{

	/**
	 * Dummy constructor.
	 */
	private DataBaseContract()
	{
		// empty to prevent accidentally instantiating the class
	}

	/**
	 * This class defines the columns in the account history table.
	 */
	public static final class AccountHistory implements
	        BaseColumns
	{
		/**
		 * Name of the table.
		 */
		public static final String TABLE_NAME = "account_history";
		
		/**
		 * Column name for the account number.
		 */
		public static final String COLUMN_ACCOUNT_NUMBER = "account_number";
		
		/**
		 * Column name for the account nickname.
		 */
		public static final String COLUMN_NICKNAME = "account_nickname";
		
		/**
		 * Column name for the vehicle model.
		 */
		public static final String COLUMN_VEHICLE_MODEL = "vehicle_model";
		
		/**
		 * Column name for the vehicle model year.
		 */
		public static final String COLUMN_VEHICLE_YEAR = "vehicle_year";
		
		/**
		 * Column name for the vehicle exterior color.
		 */
		public static final String COLUMN_VEHICLE_EXTERIOR_COLOR = "vehicle_exterior_color";
		
		/**
		 * Column name for the last login date time.
		 */
		public static final String COLUMN_LAST_LOGIN_DATETIME = "last_login_datetime";
		
		/**
		 * Array of available columns to read. Constants below are used to get
		 * appropriate columns.
		 */
		public static final String[] READ_ACCOUNT_DETAILS_PROJECTION = {
				COLUMN_ACCOUNT_NUMBER, 
				COLUMN_NICKNAME,
		        COLUMN_VEHICLE_MODEL,
		        COLUMN_VEHICLE_YEAR,
		        COLUMN_VEHICLE_EXTERIOR_COLOR,
		        COLUMN_LAST_LOGIN_DATETIME };
		
		/**
		 * Android column index of the Account Number column.
		 */
		public static final int READ_ACCOUNT_NUMBER_INDEX = 0;
		
		/**
		 * Android column index of the Nickname column.
		 */
		public static final int READ_NICKNAME_INDEX = 1;
		
		/**
		 * Android column index of the Vehicle Model column.
		 */
		public static final int READ_VEHICLE_MODEL_INDEX = 2;
		
		/**
		 * Android column index of the Vehicle Year column.
		 */
		public static final int READ_VEHICLE_YEAR_INDEX = 3;
		
		/**
		 * Android column index of the Vehicle Exterior Color column.
		 */
		public static final int READ_VEHICLE_EXTERIOR_COLOR_INDEX = 4;
		
		/**
		 * Android column index of the Last Login Date Time column.
		 */
		public static final int READ_LAST_LOGIN_DATETIME_INDEX = 5;
	}
	
	/**
	 * This class defines the columns in the Message Event Logs table.
	 */
	public static final class MessageEventLog implements
	        BaseColumns
	{
		/**
		 * Name of the table.
		 */
		public static final String TABLE_NAME = "message_event_log";
		
		/**
		 * Column name for the message id.
		 */
		public static final String COLUMN_MESSAGE_ID = "message_id";
		
		/**
		 * Column name for the message code.
		 */
		public static final String COLUMN_MESSAGE_CODE = "message_code";
		
		/**
		 * Column name for the message detail.
		 */
		public static final String COLUMN_MESSAGE_DETAIL = "message_detail";
		
		/**
		 * Column name for the message reported time.
		 */
		public static final String COLUMN_MESSAGE_REPORTED = "message_reported";
		/**
		 * Array of available columns to read. Constants below are used to get
		 * appropriate columns.
		 */
		public static final String[] READ_MESSAGE_EVENT_LOGS_PROJECTION = {
				COLUMN_MESSAGE_ID, 
				COLUMN_MESSAGE_CODE,
				COLUMN_MESSAGE_DETAIL,
		        COLUMN_MESSAGE_REPORTED};
		
		/**
		 * Android column index of the Message Id column.
		 */
		public static final int READ_MESSAGE_ID_INDEX = 0;
		/**
		 * Android column index of the Event Code column.
		 */
		public static final int READ_EVENT_CODE_INDEX = 1;
		
		/**
		 * Android column index of the Event Detail column.
		 */
		public static final int READ_EVENT_DETAIL_INDEX = 2;
		
		/**
		 * Android column index of the Event Reported column.
		 */
		public static final int READ_EVENT_REPORTED_INDEX = 3;
	}
}
