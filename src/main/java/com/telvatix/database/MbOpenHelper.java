/*
 * Creates and opens a SQLite database file with two tables: one holds account rows with a
 * certificate column, and the other holds per-account binary hash, key and value rows. The
 * framework calls onCreate only when the file does not exist yet. Both CREATE statements use IF
 * NOT EXISTS, so running them again leaves existing tables intact. getInstance builds a new helper
 * on every call rather than reusing one.
 */
package com.telvatix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MbOpenHelper extends SQLiteOpenHelper
{
	private static final String MY_DB_NAME = "pfadatabase.db";
	/**
	 * Raising this version makes the framework call onUpgrade, which is empty here, so no table
	 * changes.
	 */
	private static final int MY_DB_VERSION = 1;
	public static final String NAME_OF_ACCOUNT_TABLE = "ACCOUNTS";
	public static final String NAME_OF_CERT_MANAGEMENT_TABLE = "CERTS";
    public static final String CREATE_ACCOUNT_SQL = " CREATE TABLE IF NOT EXISTS "
        + NAME_OF_ACCOUNT_TABLE
        + " ( " 
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
	    + "accountId   TEXT, "
	    + "cert  TEXT, "
	    + "year   TEXT, "
	    + "model   TEXT, "
	    + "nickname   TEXT, "
	    + "exterior_color TEXT, "
	    + "checked TEXT, "
	    + "created_date DATE default CURRENT_TIMESTAMP "
	    + ");";
    /**
     * The hash, key and value columns are BLOBs, so callers store raw bytes.
     */
    public static final String CREATE_CERT_MANAGEMENT_SQL = " CREATE TABLE IF NOT EXISTS "
        + NAME_OF_CERT_MANAGEMENT_TABLE 
        + " ( " 
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
	    + "accountId   TEXT, "
	    + "md5Hash  BLOB, "
	    + "key  BLOB, "
	    + "value  BLOB, "
	    + "created_date DATE default CURRENT_TIMESTAMP "
	    + ");";
    // note: created date is CURRENT_TIMESTAMP
    
	
	private MbOpenHelper(Context context)
	{
		super(context, MY_DB_NAME, null, MY_DB_VERSION);
	}
	
	public static MbOpenHelper getInstance(Context context)
	{
		MbOpenHelper db = new MbOpenHelper(context);
		return db;
	}

	@Override
    public void onCreate(SQLiteDatabase db)
    {
	    db.execSQL(CREATE_ACCOUNT_SQL);
	    db.execSQL(CREATE_CERT_MANAGEMENT_SQL);
    }

	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
	@Override
    public synchronized void close()
    {
	    super.close();
    }

	@Override
    public void onOpen(SQLiteDatabase db)
    {
	    super.onOpen(db);
    }
}
