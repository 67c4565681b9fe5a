// Stand-in for Google Play services base (not served by any registry): PendingResult. The calls
// that return one here finish at once, so the result is known when it is created.
package com.google.android.gms.common.api;

public class PendingResult<R> {

	private final R mResult;

	public PendingResult(R result) {
		mResult = result;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(mResult);
	}
}
