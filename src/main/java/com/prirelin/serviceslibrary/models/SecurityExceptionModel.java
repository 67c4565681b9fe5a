package com.prirelin.serviceslibrary.models;

/**
 * Error code read from a server error body (0 when none could be read) and the text shown for it.
 */
public class SecurityExceptionModel {

	private int errorCode;
	private String errorDescription;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
}
