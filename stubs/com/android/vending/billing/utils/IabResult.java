// Stand-in for the in-app billing helper's IabResult: the outcome code and message of a billing call.
package com.android.vending.billing.utils;

public class IabResult {

	public static final int OK = 0;
	public static final int NOT_PAID = 1;

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
