/*
 * Request wrapper whose only content is a RequestData, created in the constructor so getData
 * returns a non-null object unless setData is given null.
 */
package com.prirelin.serviceslibrary.feature.Layer7.assetDetails;

import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.RequestData;

public class GetAssetDetailsRequest {
	private RequestData Data;
	
    public GetAssetDetailsRequest()
    {
        Data = new RequestData();
    }

	public RequestData getData() {
		return Data;
	}

	public void setData(RequestData data) {
		this.Data = data;
	}

}
