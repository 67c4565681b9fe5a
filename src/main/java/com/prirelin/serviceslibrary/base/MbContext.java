package com.prirelin.serviceslibrary.base;

/**
 * Plain holder of request context values. Every field starts as an empty string, so the only
 * getter returns null only if null was passed to its setter.
 */
public class MbContext {

	private String ApplicationName ="";
	private String TransactionId = "";
	private String Region = "";
	private String SourceName = "";
	private String Organization = "";
	private String Timestamp = "";
	
	/**
	 * Implicit constructor definition. 
	 * If no constructor is defined, the default constructor will be created by the compiler.
	 * No need to define it explictly.
	 */
	public MbContext() {
		// Nothing here, so the fields keep their empty-string defaults.
		super();
	}

	public void setApplicationName(String mApplicationName) {
		this.ApplicationName = mApplicationName;
	}

	public void setTransactionId(String mTransactionId) {
		this.TransactionId = mTransactionId;
	}

	public void setRegion(String mRegion) {
		this.Region = mRegion;
	}

	public void setSourceName(String mSourceName) {
		this.SourceName = mSourceName;
	}

	public void setOrganization(String mOrganization) {
		this.Organization = mOrganization;
	}

	public void setTimeStamp(String mTimesStamp) {
		this.Timestamp = mTimesStamp;
	}
	
	public String getTransactionId() {
		return TransactionId;
	}


	
}
