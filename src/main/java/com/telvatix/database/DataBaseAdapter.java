package com.telvatix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.telvatix.database.DataBaseContract.AccountHistory;
import com.telvatix.database.DataBaseContract.MessageEventLog;
import com.telvatix.mb.accounts.AccountsInfo;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.mb.ws.messagereporting.MessageReported;

import java.util.ArrayList;

/**
 * Every method opens the database, does its work and closes it again. Each one runs while holding
 * the shared helper's lock, so one caller's close cannot cut off another caller's open.
 */
public class DataBaseAdapter
{
	/**
	 * This is a process-wide singleton. Adapters made from different contexts therefore share this
	 * object and the lock taken on it.
	 */
	final private  DataBaseHelper mDataBaseHelper;
	private SQLiteDatabase mDataBase = null;
	public HtiLogger mLogger = new HtiLogger(DataBaseAdapter.class);

	/**
	 * Initialization.
	 * 
	 * @param context : Context.
	 */
	public DataBaseAdapter(Context context)
	{
		mDataBaseHelper = DataBaseHelper.getInstance(context);
	}
	
	public void openDatabase() 
	{
		if(mDataBase == null || !mDataBase.isOpen())
		{
			mDataBase = mDataBaseHelper.getWritableDatabase();
		}
	}
	
	public void closeDatabase()
	{
		if(mDataBase != null && mDataBase.isOpen())
		{
			mDataBase.close();
		}
	}
	
	/**
	 * To check if there is a login history exist for the supplied 
	 * account number.
	 * 
	 * @param accountNumber : account no. of the user.
	 * @return if login history is there for this account name.
	 */
	public boolean isLoginHistoryExist(String accountNumber)
	{
		// The result is true when at least one row has this exact account number. Duplicate rows
		// still give true.
		synchronized (mDataBaseHelper) 
		{
			boolean isHistoryExist = false;
			openDatabase();
			Cursor mAccountHistoryCursor = mDataBase.query(
					AccountHistory.TABLE_NAME, // table name
					null, // columns required
					AccountHistory.COLUMN_ACCOUNT_NUMBER+" = ?", // selection
					new String[]{accountNumber}, // selection arguments
					null, null, null); // groupBy, having, orderBy

			if(mAccountHistoryCursor != null && mAccountHistoryCursor.getCount() > 0)
			{
				isHistoryExist = true;
				mAccountHistoryCursor.close();
			}
			else if(mAccountHistoryCursor != null)
			{
				mAccountHistoryCursor.close();
			}
			closeDatabase();
			return isHistoryExist;
		}
	}

	/**
	 * This is to update the login history for the supplied account number.
	 * We will be updating only the last login date time for the account 
	 * because only the newly added/updated account details will get saved
	 * in database while login.
	 * 
	 * @param accountNumber : Account number associated with the login history.
	 * @return true if at least one row was updated, false otherwise.
	 */
	public boolean updateLoginHistory(String accountNumber)
	{
		// Only the last-login time is written. The result is false when no row matches, in which
		// case nothing is inserted here. If the account number appears on more than one row, all
		// of those rows get the same time.
		synchronized (mDataBaseHelper) 
		{
			openDatabase();
			long lastLoginDateTime = System.currentTimeMillis();
			
			ContentValues accountHistoryValues = new ContentValues();
			// This is stored as epoch milliseconds in an integer column. getSavedAccounts and
			// getNickName sort on it.
			accountHistoryValues.put(AccountHistory.COLUMN_LAST_LOGIN_DATETIME, Long.valueOf(lastLoginDateTime));
			
			// Update the values
			mLogger.debug("updating account details in Database : "+accountHistoryValues.toString());
			int rowUpdated = mDataBase.update(AccountHistory.TABLE_NAME,
					accountHistoryValues,
					AccountHistory.COLUMN_ACCOUNT_NUMBER+" = ?",
					new String[]{accountNumber});
			closeDatabase();
			return (rowUpdated > 0);
		}
	}

	/**
	 * This is to add account details in the database for the supplied 
	 * account information.
	 * 
	 * @param accountNumber : account number.
	 * @param accountNickName : nickname of the account.
	 * @param vehicleModel : vehicle model.
	 * @param vehicleYear : vehicle model year.
	 * @param vehicleExteriorColor : vehicle exterior color.
	 * @return : id of the row in which account is added. -1 if not added.
	 */
	public long addLoginHistory(String accountNumber, String accountNickName,
	        String vehicleModel, String vehicleYear, String vehicleExteriorColor)
	{
		// The schema puts no uniqueness on account_number, so calling this twice for the same
		// account leaves two rows. The result is the new row id, or -1 if the insert fails.
		synchronized (mDataBaseHelper) 
		{
			openDatabase();
			long lastLoginDateTime = System.currentTimeMillis();
			
			ContentValues accountHistoryValues = new ContentValues();
			accountHistoryValues.put(AccountHistory.COLUMN_ACCOUNT_NUMBER, accountNumber);
			accountHistoryValues.put(AccountHistory.COLUMN_NICKNAME, accountNickName);
			accountHistoryValues.put(AccountHistory.COLUMN_VEHICLE_MODEL, vehicleModel);
			accountHistoryValues.put(AccountHistory.COLUMN_VEHICLE_YEAR, vehicleYear);
			accountHistoryValues.put(AccountHistory.COLUMN_VEHICLE_EXTERIOR_COLOR, vehicleExteriorColor);
			accountHistoryValues.put(AccountHistory.COLUMN_LAST_LOGIN_DATETIME, Long.valueOf(lastLoginDateTime));
			
			// inserting the data.
			mLogger.debug("Insert account details in Database : "+accountHistoryValues.toString());
			long newAccountRowId = mDataBase.insert(
					AccountHistory.TABLE_NAME, // Table name
					null, // No nullColumnHack
					accountHistoryValues); // ContentValues to insert
			mLogger.info("Newly inserted AccountDetails row id : "+newAccountRowId);
			
			closeDatabase();
			return newAccountRowId;
		}
	}
	
	/**
	 * To fetch all the saved accounts in the database.
	 * 
	 * @return ArrayList of account details.
	 */
	public ArrayList<AccountsInfo> getSavedAccounts()
	{
		// The result is never null. It is empty when the table has no rows, and otherwise ordered
		// with the most recent login first.
		synchronized (mDataBaseHelper) 
		{
			ArrayList<AccountsInfo> savedAccounts = new ArrayList<AccountsInfo>();
			openDatabase();
			// Query database
			Cursor mAccountHistoryCursor = mDataBase.query(
					AccountHistory.TABLE_NAME, // table name
					AccountHistory.READ_ACCOUNT_DETAILS_PROJECTION, // columns required
					null, // No selection
					null, // No selection arguments
					null, null, // groupBy, having
					// last login time in Descending order so that the most
					// recently used accounts come first.
					AccountHistory.COLUMN_LAST_LOGIN_DATETIME +" DESC" ); // orderBy
			
			if(mAccountHistoryCursor != null && mAccountHistoryCursor.getCount() > 0)
			{
				mAccountHistoryCursor.moveToFirst();

				do
				{
					// Fetch the details of the account.
					String accountNumber = mAccountHistoryCursor
					        .getString(AccountHistory.READ_ACCOUNT_NUMBER_INDEX);
					String accountNickName = mAccountHistoryCursor
					        .getString(AccountHistory.READ_NICKNAME_INDEX);
					String vehicleModel = mAccountHistoryCursor
					        .getString(AccountHistory.READ_VEHICLE_MODEL_INDEX);
					String vehicleYear = mAccountHistoryCursor
					        .getString(AccountHistory.READ_VEHICLE_YEAR_INDEX);
					String exteriorColor = mAccountHistoryCursor
					        .getString(AccountHistory.READ_VEHICLE_EXTERIOR_COLOR_INDEX);
									
					AccountsInfo newAccount = new AccountsInfo();
					newAccount.setAccountNumber(accountNumber);
					newAccount.setNickName(accountNickName);
					newAccount.setModel(vehicleModel);
					newAccount.setModelYear(vehicleYear);
					newAccount.setExteriorColor(exteriorColor);
					
					savedAccounts.add(newAccount);
				}
				while(mAccountHistoryCursor.moveToNext());
				
				mAccountHistoryCursor.close();
			}
			else if(mAccountHistoryCursor != null)
			{
				mAccountHistoryCursor.close();
			}
			closeDatabase();
			return savedAccounts;
		}
	}
	
	/**
	 * To get the nick name for the given account number.
	 * 
	 * @param accountNumber : accountNumber for which nickname has to be retrieved.
	 * @return nickname of the account if found.
	 */
	public String getNickName(String accountNumber)
	{
		// An empty string comes back when the account number is null or empty, and also when no
		// row matches.
		String nickName = "";
		
		if(!TextUtils.isEmpty(accountNumber))
		{
			synchronized (mDataBaseHelper) 
			{
				openDatabase();
				// Query database
				Cursor mAccountHistoryCursor = mDataBase.query(
						AccountHistory.TABLE_NAME, // table name
						AccountHistory.READ_ACCOUNT_DETAILS_PROJECTION, // columns required
						null, // No selection
						null, // No selection arguments
						null, null, // groupBy, having
						// last login time in Descending order so that the most
						// recently used accounts come first.
						AccountHistory.COLUMN_LAST_LOGIN_DATETIME +" DESC" ); // orderBy
				
				if(mAccountHistoryCursor != null && mAccountHistoryCursor.getCount() > 0)
				{
					mAccountHistoryCursor.moveToFirst();

					do
					{
						// Fetch the details of the account.
						String accountNo = mAccountHistoryCursor
						        .getString(AccountHistory.READ_ACCOUNT_NUMBER_INDEX);
						// This comparison ignores case, unlike the "= ?" lookups in the other
						// methods. Rows are visited newest login first, so the first match wins
						// when there are duplicates.
						if(accountNumber.equalsIgnoreCase(accountNo))
						{
							nickName = mAccountHistoryCursor.getString(AccountHistory.READ_NICKNAME_INDEX);
							break;
						}
					}
					while(mAccountHistoryCursor.moveToNext());
					mAccountHistoryCursor.close();
				}
				else if(mAccountHistoryCursor != null)
				{
					mAccountHistoryCursor.close();
				}
				closeDatabase();
			}
		}
		
		return nickName;
	}
	
	/**
	 * This is used to update the nick name in the local database for
	 * a given account number.
	 * 
	 * @param accountNumber : Account number for which nick name has to be updated.
	 * @param newNickname : new nickname for the account.
	 * @return true if nick name is updated, false otherwise.
	 */
	public boolean updateAccountNickname(String accountNumber, String newNickname)
	{
		synchronized (mDataBaseHelper) 
		{
			openDatabase();
			
			ContentValues accountHistoryValues = new ContentValues();
			accountHistoryValues.put(AccountHistory.COLUMN_NICKNAME, newNickname);
			
			// Update the values
			mLogger.debug("updating account nickname in Database : "+accountHistoryValues.toString());
			// The result is false when no row has this account number. In that case no row is
			// created.
			int rowUpdated = mDataBase.update(AccountHistory.TABLE_NAME,
					accountHistoryValues,
					AccountHistory.COLUMN_ACCOUNT_NUMBER+" = ?",
					new String[]{accountNumber});
			closeDatabase();
			return (rowUpdated > 0);
		}
	}
	
	
	/**
	 * This is to delete an account details from the table.
	 * @param accountNumber : accountNumber
	 * @return : if it is deleted successfully
	 */
	public boolean deleteLoginHistory(String accountNumber)
	{
		// This removes every row with this account number, duplicates included. The log line is
		// written whether or not anything was deleted.
		synchronized (mDataBaseHelper) 
		{
			openDatabase();
			
			// Delete Account from the table.
			int rowDeleted = mDataBase.delete(
					AccountHistory.TABLE_NAME, // table name 
					AccountHistory.COLUMN_ACCOUNT_NUMBER+" = ?", // selection 
					new String[]{accountNumber}); // selection arguments
			
			mLogger.debug("old account history is deleted for "+accountNumber);
			closeDatabase();
			return (rowDeleted > 0);
		}
	}
	
	/**
	 * This is to store the message event logs in the database
	 * 
	 * @param id : message id
	 * @param code : message event code
	 * @param detail : message event detail
	 * @param created_time: message reported time
	 * @return : id of the row in which message log is added.
	 * -1 if not added.
	 */
	public long addMessageLog(String id, String code, String detail, String created_time)
	{
		synchronized (mDataBaseHelper)
		{
			openDatabase();
			
			ContentValues pushNotificationValues = new ContentValues();
			pushNotificationValues.put(MessageEventLog.COLUMN_MESSAGE_ID, id);
			pushNotificationValues.put(MessageEventLog.COLUMN_MESSAGE_CODE, code);
			pushNotificationValues.put(MessageEventLog.COLUMN_MESSAGE_DETAIL, detail);
			pushNotificationValues.put(MessageEventLog.COLUMN_MESSAGE_REPORTED, created_time);
			
			// inserting the data.
			mLogger.debug("Insert message event logs in Database : "+pushNotificationValues.toString());
			long messageLogId = mDataBase.insert(
					MessageEventLog.TABLE_NAME, // Table name
					null, // No nullColumnHack
					pushNotificationValues); // ContentValues to insert
			mLogger.info("Newly inserted message event log row id : "+messageLogId);
			
			closeDatabase();
			return messageLogId;
		}
	}	
	
	/**
	 * To fetch all the message events stored in the database.
	 * 
	 * @return MessageReported array
	 */
	public MessageReported[] getMessageLogs(){
		// The query has no orderBy, so the order of the returned entries is left to SQLite. The
		// result is an empty array, never null, when the table is empty.
		synchronized (mDataBaseHelper) 
		{
			openDatabase();
			ArrayList<MessageReported> messagesLog = new ArrayList<MessageReported>();
			// Query database
			Cursor mMessageEventLogCursor = mDataBase.query(MessageEventLog.TABLE_NAME, MessageEventLog.READ_MESSAGE_EVENT_LOGS_PROJECTION, null, null, null, null, null);
			
			if(mMessageEventLogCursor != null && mMessageEventLogCursor.getCount() > 0)
			{
				mMessageEventLogCursor.moveToFirst();

				do
				{
					// Fetch the details of the message event.
					String msg_Id = mMessageEventLogCursor
					        .getString(MessageEventLog.READ_MESSAGE_ID_INDEX);
					String msg_Code = mMessageEventLogCursor
					        .getString(MessageEventLog.READ_EVENT_CODE_INDEX);
					String msg_Detail = mMessageEventLogCursor
					        .getString(MessageEventLog.READ_EVENT_DETAIL_INDEX);
					String created_Time = mMessageEventLogCursor
					        .getString(MessageEventLog.READ_EVENT_REPORTED_INDEX);
									
					MessageReported message = new MessageReported(msg_Id, msg_Code, msg_Detail, created_Time);
					
					messagesLog.add(message);
				}
				while(mMessageEventLogCursor.moveToNext());
				
				mMessageEventLogCursor.close();
				mLogger.debug("No of unsynced messages = "+messagesLog.size());				
			}
			else if(mMessageEventLogCursor != null)
			{
				mMessageEventLogCursor.close();
			}
			closeDatabase();
			return messagesLog.toArray(new MessageReported[messagesLog.size()]);
		}
	}
	
	/**
	 * To clear all the unsynced messages from the database
	 * 
	 * @return : <code>True</code> if at least one message log was deleted.
	 */
	public boolean clearMsgLogs(){
		synchronized (mDataBaseHelper) 
		{
			boolean isDeleted = false;
			
			openDatabase();
			// delete all the messages logs from the database			
			int noOfRowsDeleted = mDataBase.delete(MessageEventLog.TABLE_NAME,null,null);
			if (noOfRowsDeleted > 0)
				isDeleted = true;
			
			mLogger.debug("Number of Unsynced messages deleted = "+noOfRowsDeleted);
			closeDatabase();
			return isDeleted;
		}	
	}
		
	/**
	 * This helper owns the database that backs AccountHistory and MessageEventLog.
	 */
	private static class DataBaseHelper extends SQLiteOpenHelper
	{	
		private static DataBaseHelper sInstance = null;

		/**
		 * Comma Separator used for string building for CREATE table
		 * queries.
		 * 
		 */
		private static final String COMMA_SEPARATOR = ", ";

		/**
		 * Integer.
		 */
		private static final String INTEGER = " integer";

		/**
		 * Text used for String concatenation for CREATE table
		 * queries.
		 */
		private static final String TEXT = " text";

		// Name of the database
		private static final String DATABASE_NAME = "mbrace.db";

		// Current version of database.
		private static final int DATABASE_VERSION = 1;
		public HtiLogger mLogger = new HtiLogger(DataBaseHelper.class);
		
		private DataBaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		
		public static synchronized DataBaseHelper getInstance(Context context)
		{
			if (sInstance == null)
			{
				// The application context is kept because this instance lives as long as the
				// process. Holding the caller's context could keep an activity alive.
				sInstance = new DataBaseHelper(context.getApplicationContext());
			}
			return sInstance;
		}
		
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			mLogger.debug("Creating the tables during first time database creation");
			// The column types here must stay consistent with the READ_*_INDEX getters. _ID is an
			// integer primary key, so SQLite assigns it when an insert leaves it out.
			String createAccountHistoryTableQuery = "create table "
			        + AccountHistory.TABLE_NAME
			        + " ("
			        + BaseColumns._ID
			        + INTEGER
			        + " primary key"
			        + COMMA_SEPARATOR
			        + AccountHistory.COLUMN_ACCOUNT_NUMBER
			        + TEXT
			        + COMMA_SEPARATOR
			        + AccountHistory.COLUMN_NICKNAME
			        + TEXT
			        + COMMA_SEPARATOR
			        + AccountHistory.COLUMN_VEHICLE_MODEL
			        + TEXT
			        + COMMA_SEPARATOR
			        + AccountHistory.COLUMN_VEHICLE_YEAR
			        + TEXT
			        + COMMA_SEPARATOR
			        + AccountHistory.COLUMN_VEHICLE_EXTERIOR_COLOR
			        + TEXT
			        + COMMA_SEPARATOR
			        + AccountHistory.COLUMN_LAST_LOGIN_DATETIME
			        + INTEGER
			        + ");";
			
			 String createPushNotificationLogTableQuery = "create table "
				        + MessageEventLog.TABLE_NAME
				        + " ("
				        + BaseColumns._ID
				        + INTEGER
				        + " primary key"
				        + COMMA_SEPARATOR
				        + MessageEventLog.COLUMN_MESSAGE_ID
				        + TEXT
				        + COMMA_SEPARATOR
				        + MessageEventLog.COLUMN_MESSAGE_CODE
				        + TEXT
				        + COMMA_SEPARATOR
				        + MessageEventLog.COLUMN_MESSAGE_DETAIL
				        + TEXT
				        + COMMA_SEPARATOR
				        + MessageEventLog.COLUMN_MESSAGE_REPORTED
				        + TEXT + ");";
			 
			 db.execSQL(createAccountHistoryTableQuery);
			 db.execSQL(createPushNotificationLogTableQuery);
		}

		/**
		 * This runs when DATABASE_VERSION rises above the stored version. It drops both tables and
		 * recreates them, so every saved account and every unsent message log is lost.
		 */
		@Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
			mLogger.debug("Upgrading database from version " + oldVersion + " to "
			        + newVersion + ", which will destroy all old data");
			
			// Drop the old table
			db.execSQL("DROP TABLE IF EXISTS " + AccountHistory.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + MessageEventLog.TABLE_NAME);
			//create the table
			onCreate(db);
        }
		
	}
	
}
