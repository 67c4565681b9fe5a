// Stand-in for Google Play services base (not served by any registry): Status, the result of a
// PendingResult.
package com.google.android.gms.common.api;

public final class Status {

	public static final int SUCCESS = 0;

	private final int mStatusCode;

	public Status(int statusCode) {
		mStatusCode = statusCode;
	}

	public boolean isSuccess() {
		return mStatusCode <= SUCCESS;
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + mStatusCode + "}";
	}
}
