/*
 * Background task that loads, stores or deletes an account's client certificate and passes loaded
 * certificates to the REST client singleton. The operation given to the constructor selects the
 * branch in doInBackground. The boolean arguments to execute are not read, and the result is
 * always an empty string. LOAD_CERT and DELETE_CERT use mActivity, which only the
 * LoginPageActivity constructor sets; ADD_CERT uses mContext and mCSR, which only the Context
 * constructor sets. Certificate rows are keyed by the MD5 hash of the account number, and that
 * same hash is the keystore password.
 */
package com.telvatix.feature.authentication;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.telvatix.activity.LoginPageActivity;
import com.telvatix.common.SessionClass;
import com.prirelin.serviceslibrary.crypto.CryptoManager;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.session.SessionManager;
import com.prirelin.serviceslibrary.csr.GenerateCSR;
import com.prirelin.serviceslibrary.database.ServiceLibOpenhelper;
import com.prirelin.serviceslibrary.http.request.VerizonNewRestClient;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

public class CertificateLoaderTask extends
        AsyncTask<Boolean, Void, String> {

    private final HtiLogger mLogger = new HtiLogger(
            CertificateLoaderTask.class);
    private String mAccountNumber;

    private String mPin;

    private LoginPageActivity mActivity;

    private SessionManager mSessionManager = null;

    private Context mContext;
    
    private String mCSR;
    
    /**
     * Selects the branch doInBackground runs.
     */
    private ServiceLibraryConst.database mDatabaseOperation;

    public CertificateLoaderTask(final Context activity,
            final String accountNumber, final String CSR, final ServiceLibraryConst.database databaseOperation)
    {
        mContext = activity;
        mAccountNumber = accountNumber;
        mCSR = CSR;
        mSessionManager = SessionManager.getInstance();  
        mDatabaseOperation = databaseOperation;
    }


    public CertificateLoaderTask(final LoginPageActivity activity,
            final String accountNumber, final String pin, final ServiceLibraryConst.database databaseOperation) {
        mActivity = activity;
        mAccountNumber = accountNumber;
        mPin = pin;
        mSessionManager = SessionManager.getInstance();
        mDatabaseOperation = databaseOperation;
    }

    
    @Override
    protected String doInBackground(Boolean... certificateExpired) {
        switch (mDatabaseOperation) {
        case LOAD_CERT:
            checkAndLoadCertificate();
            break;
        case ADD_CERT:
            addCSRtoDatabaseAndLoad(mCSR);
            break;
        case DELETE_CERT:
            ServiceLibOpenhelper.getInstance(mActivity.getApplicationContext()).deleteCertificate(mAccountNumber);
            break;
        default :
            break;
        }
        return "";
    }

    /**
     * Scans every CERTS row. For each row whose key1 equals the account's MD5 hash (ignoring case)
     * and whose value blob is present, it decrypts value with the key2 blob and loads the result.
     * If no row loads, the client is initialised with the context alone. Also stores the account
     * number in SessionClass.
     */
    private void checkAndLoadCertificate() {
        mLogger.info("account number: " + mAccountNumber);

        // Fetch the Cert from DB
        mActivity.serviceOpenHelper = ServiceLibOpenhelper
                .getInstance(mActivity.getApplicationContext());
        mActivity.mServiceDatabase = mActivity.serviceOpenHelper
                .getReadableDatabase();

        String selectQuery = "SELECT  * FROM CERTS";

        Cursor mbCursor = mActivity.mServiceDatabase.rawQuery(selectQuery,
                null);
        mLogger.info(Integer.valueOf(mbCursor.getCount()).toString());
        SessionClass.setAccountNumber(mAccountNumber);

        boolean isCertLoaded = false;
        if (mbCursor.moveToFirst()) {
            do {

                if (
                        mbCursor.getString(mbCursor.getColumnIndex("key1"))
                                .equalsIgnoreCase(CryptoManager.getMD5Hash(mAccountNumber)) 
                                && mbCursor.getBlob(mbCursor.getColumnIndex("value"))!=null
                                ) {
                    // A decrypt or load failure is only printed and leaves isCertLoaded unchanged,
                    // so the context-only fallback below still runs if no other row loaded.
                    try {
                    isCertLoaded = loadCert(
                            CryptoManager
                                    .decryptCertificate(
                                            mbCursor.getBlob(mbCursor
                                                    .getColumnIndex("value")),
                                            mbCursor.getBlob(mbCursor
                                                    .getColumnIndex("key2"))), CryptoManager
                                    .getMD5Hash(mAccountNumber).toCharArray());
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }

            } while (mbCursor.moveToNext());
        }
        if (!isCertLoaded) { // if cert is not loaded
            VerizonNewRestClient.getInstance().init(
                    mActivity.getApplicationContext());
        }
        mActivity.serviceOpenHelper.close();
        mActivity.mServiceDatabase.close();
        mbCursor.close();
    }




    /**
     * Builds a PKCS12 byte stream from the CSR string, protected by the account's MD5 hash. It
     * derives a secret key from the same hash, encrypts the stream with it, and stores hash, key
     * and ciphertext as key1, key2 and value. The client is initialised with the unencrypted bytes
     * before the row is written.
     */
    public void addCSRtoDatabaseAndLoad(String mCSRString) {

        ServiceLibOpenhelper serviceOpenHelper = ServiceLibOpenhelper.getInstance(mContext);
        SQLiteDatabase serviceDatabase = serviceOpenHelper.getReadableDatabase();
        ContentValues values = new ContentValues();

        byte[] certBytes = GenerateCSR.generatePKCS12ByteStream_v_2(mCSRString,
                CryptoManager.getMD5Hash(mAccountNumber).toCharArray());
        byte[] key = CryptoManager.generateSecretKey(
                CryptoManager.getMD5Hash(mAccountNumber),
                CryptoManager.ENCRYPTION_KEY_LENGTH);

        values.put("key1", CryptoManager.getMD5Hash(mAccountNumber));
        values.put("key2", key);

        // If encryption throws, value is absent from the ContentValues and the row is still
        // inserted. checkAndLoadCertificate skips rows whose value is null.
        try {
            values.put("value",
                    CryptoManager.encryptCertificate(certBytes, key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        VerizonNewRestClient.getInstance()
        .init(mContext,
                certBytes, CryptoManager
                        .getMD5Hash(mAccountNumber).toCharArray());
        
        // CONFLICT_REPLACE makes a row that clashes with an existing one on a table constraint
        // replace it instead of failing.
        serviceDatabase.insertWithOnConflict("CERTS", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        
        }




    /**
     * Initialises the client singleton with the given bytes and password. It returns true whenever
     * init returns, so failures reach the caller only as exceptions.
     */
    public boolean loadCert(byte[] selectedCert, char[] storedPassword) {
      
        VerizonNewRestClient.getInstance()
                .init(mActivity.getApplicationContext(),
                        selectedCert, storedPassword);
        return true;
    }
}
