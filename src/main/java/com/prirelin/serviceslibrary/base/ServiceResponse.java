/*
 * Abstract base for one service call's response: it holds the raw response text and the service it
 * came from, and each subclass decides through validateResponse whether that response is
 * acceptable.
 */
package com.prirelin.serviceslibrary.base;

import com.prirelin.serviceslibrary.util.ServiceLibraryConst;

abstract public class ServiceResponse{

	public String mResponseAsString;
	public ServiceLibraryConst.serviceName mServiceName;

	public ServiceResponse(){
		super();
	}
	
	public String getResponseAsString() {
		return mResponseAsString;
	}
	
	public void setResponseAsString(String responseAsString) {
		this.mResponseAsString = responseAsString;
	}
	
	public ServiceLibraryConst.serviceName getServiceName() {
		return mServiceName;
	}

	public void setServiceName(ServiceLibraryConst.serviceName mServiceName) {
		this.mServiceName = mServiceName;
	}

	public abstract boolean validateResponse();
}
