/*
 * Stores per-account certificates in one SQLite table and loads them into the REST client
 * singleton. Rows are found by key1, the CryptoManager MD5 hash of the account number. key2 holds
 * a secret key derived from that hash, and value holds the certificate encrypted with key2, or
 * NULL for a placeholder row. updateAndLoadCertificate and getAndLoadCertificate fall back to
 * insertAndLoadCertificate when no row matches. Each path that obtains certificate bytes hands
 * them to loadCertificate with the hash as password, and the static mAppContext set by getInstance
 * is shared by all instances.
 */
package com.prirelin.serviceslibrary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirelin.logger.LibraryLogger;
import com.prirelin.logger.LibraryLoggerFactory;
import com.prirelin.serviceslibrary.crypto.CryptoManager;
import com.prirelin.serviceslibrary.csr.GenerateCSR;
import com.prirelin.serviceslibrary.http.request.VerizonNewRestClient;

public class ServiceLibOpenhelper extends SQLiteOpenHelper {
	/**
	 * The name is fixed, so every helper opens the same file. With version 1 and an empty
	 * onUpgrade, raising MY_DB_VERSION alone would leave the existing schema unchanged.
	 */
	private static final String MY_DB_NAME = "servicesDatabase.db";
	private static final int MY_DB_VERSION = 1;

	public static final String NAME_OF_CERT_MANAGEMENT_TABLE = "CERTS";
	private static Context mAppContext;
    protected static LibraryLogger mLogger = LibraryLoggerFactory.getInstance(ServiceLibOpenhelper.class);


	/**
	 * key1 holds the account hash as text and key2 the derived key; value holds the encrypted
	 * certificate or NULL for a placeholder. SQLite fills created_date at insert time, and IF NOT
	 * EXISTS keeps a repeated run from failing.
	 */
	public static final String CREATE_CERT_MANAGEMENT_SQL = " CREATE TABLE IF NOT EXISTS " + NAME_OF_CERT_MANAGEMENT_TABLE
			+ " ( _id INTEGER PRIMARY KEY AUTOINCREMENT," +
			"key1  TEXT, " +
			"key2  BLOB, " +
			"value  BLOB, " +
			"created_date DATE default CURRENT_TIMESTAMP );";

	/**
	 * @param context the application context
	 */
	private ServiceLibOpenhelper(Context context) {
		super(context, MY_DB_NAME, null, MY_DB_VERSION);

	}

	/**
	 * @param context the application context
	 * @return a new database helper instance.
	 */

	public static ServiceLibOpenhelper getInstance(Context context){
		// The constructor is private, so this is the only way to build a helper. Each call builds
		// a new one and overwrites the static mAppContext, so the latest context passed in is the
		// one loadCertificate uses for every instance.
		ServiceLibOpenhelper openhelper = new ServiceLibOpenhelper(context);
		mAppContext = context;
		return openhelper;
	}


	/**
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(CREATE_CERT_MANAGEMENT_SQL);
	}



	/**
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase,
	 *      int, int)
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * @see android.database.sqlite.SQLiteOpenHelper#close()
	 */
	public synchronized void close() {
		super.close();
	}

	/**
	 * @see android.database.sqlite.SQLiteOpenHelper#onOpen(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * fetching the certificate from the device from the existing account number
	 * return boolean
	 */
	public boolean isCertificateAvailable(String accountNumber){
		boolean isCertAvailable =false;
		try{
			String getAllAccountCertificates = "SELECT  * FROM " + NAME_OF_CERT_MANAGEMENT_TABLE + " where key1 = '"+CryptoManager.getMD5Hash(accountNumber)+"'";
			SQLiteDatabase database = getReadableDatabase();
			Cursor mbCursor = database.rawQuery(getAllAccountCertificates, null);
			mLogger.verbose(" row count" + mbCursor.getCount());
			// Rows whose value is NULL, such as the placeholder getAndLoadCertificate writes for
			// an unknown account, are skipped. The loop stops at the first row with a value, so
			// one stored certificate is enough for true, while no rows, only placeholders or any
			// exception give false.
			if (mbCursor.moveToFirst())
			{
				do
				{
					if(mbCursor.getBlob(mbCursor.getColumnIndex("value"))==null){

					}else{
						isCertAvailable = true;
						break;
					}

				} while (mbCursor.moveToNext());
			}
			mbCursor.close();
			database.close();
		}catch(Exception e){
			e.printStackTrace();
		}    	
		return isCertAvailable;
	}

	/**
	 * inserting a new certificate for the existing account number
	 */

	public void insertAndLoadCertificate(String mAccountNumber,String csrBuilder) {

		SQLiteDatabase database = this.getWritableDatabase();
		try{

			ContentValues contentValue = new ContentValues();
			String key1 = CryptoManager.getMD5Hash(mAccountNumber);
			contentValue.put("key1", key1);

			// The derived key is stored in key2 of the same row, so later reads decrypt value with
			// the key kept beside it.
			byte[] keyBytes = CryptoManager.generateSecretKey(key1, CryptoManager.ENCRYPTION_KEY_LENGTH);

			contentValue.put("key2", keyBytes );
			byte[] allCert = null;  
			
			
	            // With a CSR, the certificate is packed as PKCS12 with the account hash as
	            // password, stored encrypted and loaded unencrypted. If encryption throws, value
	            // is never put, yet the bytes are still loaded and the row is inserted with value
	            // NULL.
	            if(csrBuilder!=null){
	                allCert = GenerateCSR.generatePKCS12ByteStream_v_2(csrBuilder, CryptoManager.getMD5Hash(mAccountNumber).toCharArray());
	                try {
		                contentValue.put("value", CryptoManager.encryptCertificate(allCert, keyBytes));
		            } catch (Exception e) {
		                e.printStackTrace();
		            } 

	                loadCertificate(allCert, CryptoManager.getMD5Hash(mAccountNumber).toCharArray());
	            }
			else{
				contentValue.putNull( "value");
			}

	         // inserting Row
			database.insert(NAME_OF_CERT_MANAGEMENT_TABLE, null, contentValue);
			database.close(); // Closing database connection

		}catch(Exception e){
			e.printStackTrace();
		}    	
	}

	/**
	 * updating the existing certificate for a single account
	 */

	public void updateAndLoadCertificate(String mAccountNumber, String csrBuilder){
		SQLiteDatabase database = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + ServiceLibOpenhelper.NAME_OF_CERT_MANAGEMENT_TABLE + " where key1 like '"+ CryptoManager.getMD5Hash(mAccountNumber) + "'";
		Cursor mbCursor = database.rawQuery(selectQuery, null);
		mLogger.verbose(" row count" + mbCursor.getCount());
		// A matching row is updated in place; otherwise insertAndLoadCertificate creates the row
		// with a fresh key2.
		if (mbCursor.moveToFirst()){
			database = this.getWritableDatabase();
			byte[] allCert = null;
			try{
				ContentValues contentValue = new ContentValues();
				
				
		            if(csrBuilder!=null){
		            	GenerateCSR.getInstance();
		                allCert = GenerateCSR.generatePKCS12ByteStream_v_2(csrBuilder, CryptoManager.getMD5Hash(mAccountNumber).toCharArray());
		                mLogger.error("certBytes : "+allCert);
		                try {
		                    // The key2 of the first matching row is reused, so the new value stays
		                    // decryptable with the key already stored.
		                    contentValue.put( "value", CryptoManager.encryptCertificate(allCert,mbCursor.getBlob(mbCursor.getColumnIndex("key2"))));
		                    
		                } catch (Exception e) {
		                    e.printStackTrace();
		                } 
		                loadCertificate(allCert, CryptoManager.getMD5Hash(mAccountNumber).toCharArray());
		            }
		            else{
		                // A null CSR sets value to NULL in every row the LIKE filter matches, so
		                // isCertificateAvailable then returns false for that account.
		                contentValue.putNull( "value");
		            }
		            
				// updating row
				database.update(NAME_OF_CERT_MANAGEMENT_TABLE, contentValue, "key1 like '"+CryptoManager.getMD5Hash(mAccountNumber)+"'" , null);
				mbCursor.close();
				database.close(); // Closing database connection
			}catch(Exception e){
				e.printStackTrace();
			}    	
		}else{
			insertAndLoadCertificate( mAccountNumber,  csrBuilder);
		}
		mbCursor.close();
	}
	
	/**
	 * fetching the certificate from the device for the existing account number
	 * and loading it into the rest client
	 */
	public void getAndLoadCertificate(String mAccountNumber){

		SQLiteDatabase database = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + NAME_OF_CERT_MANAGEMENT_TABLE + " where key1 like '"+ CryptoManager.getMD5Hash(mAccountNumber) + "'";
		Cursor mbCursor = database.rawQuery(selectQuery, null);
		mLogger.verbose(" row count" + mbCursor.getCount());
		if (mbCursor.moveToFirst())
		{
			do
			{
				// Each matching row triggers its own loadCertificate call in row order. The stored
				// key1 text serves as the password because it equals the hash used when the PKCS12
				// was built.
				if(mbCursor.getBlob(mbCursor.getColumnIndex("value"))!=null){
					try {
						mLogger.error("decrypted certbytes: "+CryptoManager.decryptCertificate(mbCursor.getBlob(mbCursor.getColumnIndex("value")), mbCursor.getBlob(mbCursor.getColumnIndex("key2"))));
						loadCertificate(CryptoManager.decryptCertificate(mbCursor.getBlob(mbCursor.getColumnIndex("value")), mbCursor.getBlob(mbCursor.getColumnIndex("key2"))), mbCursor.getString(mbCursor.getColumnIndex("key1")).toCharArray());
					} catch (Exception e) {
						e.printStackTrace();
					}

				}else{
					loadCertificate(null, null);
				}

			} while (mbCursor.moveToNext());
		} else{
			// An unknown account gets a placeholder row with value NULL, and no certificate is
			// loaded.
			insertAndLoadCertificate(mAccountNumber, null);
		}
		database.close(); // Closing database connection
		
		
		mbCursor.close();
	}

	private void loadCertificate(byte[] bytes, char[] password){
		VerizonNewRestClient.getInstance().init(mAppContext, bytes, password);
	}
	
	public boolean deleteCertificate(String accNo){
		SQLiteDatabase db = this.getWritableDatabase();

		// It's a good practice to use parameter ?, instead of concatenate string
		int row = db.delete(NAME_OF_CERT_MANAGEMENT_TABLE, "key1 = ?", new String[] { CryptoManager.getMD5Hash(accNo) });
		db.close();

		// True when at least one row with that hash was removed; several rows for one account are
		// all deleted together.
		return (row > 0);
	}

}
