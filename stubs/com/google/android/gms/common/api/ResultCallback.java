// Stand-in for Google Play services base (not served by any registry): ResultCallback, handed to
// PendingResult.setResultCallback.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

	void onResult(R result);
}
