/*
 * Runs one certificate operation on the library's database helper off the main thread, picked by
 * the database value given at construction. The account number selects the record, and the CSR is
 * passed on only for an update. The task returns "true" when an availability check finds a
 * certificate and an empty string in every other case.
 */
package com.prirelin.serviceslibrary.common;

import android.content.Context;
import android.os.AsyncTask;

import com.prirelin.serviceslibrary.database.ServiceLibOpenhelper;
import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

public class CertificateManagerTask extends AsyncTask<String, Void, String> {


	private Context mContext;
	private String mAccountNumber;
	private ServiceLibraryConst.database mDatabaseOperation;
	private String mCSR;
	private ServiceLibOpenhelper serviceLibOpenhelper;

	public CertificateManagerTask(Context context, String accNo, String csr,
								  ServiceLibraryConst.database dbOperation) {
		mContext = context;
		mAccountNumber = accNo;
		mCSR = csr;
		mDatabaseOperation = dbOperation;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected String doInBackground(String... arg0) {
		// Stays empty unless CERT_AVAILABLE finds a certificate, so callers compare the result
		// against "true".
		String cerAvaialble = "";
		serviceLibOpenhelper = ServiceLibOpenhelper.getInstance(mContext);
		switch (mDatabaseOperation) {
			case CERT_AVAILABLE:
				boolean isCertificateAvailable = serviceLibOpenhelper.isCertificateAvailable(mAccountNumber);
				if (isCertificateAvailable) {
					cerAvaialble = "true";
				}
				break;
			case GET_CERT:
				serviceLibOpenhelper.getAndLoadCertificate(mAccountNumber);
				break;
			case UPDATE_CERT:
				serviceLibOpenhelper.updateAndLoadCertificate(mAccountNumber, mCSR);
				break;
			case DELETE_CERT:
				serviceLibOpenhelper.deleteCertificate(mAccountNumber);
				break;
			default:
				break;
		}
		// The helper is closed after each operation, whichever branch ran.
		serviceLibOpenhelper.close();
		return cerAvaialble;
	}

}
