// Stand-in for the in-app billing helper's Purchase: one bought item. The billing stand-in never makes
// one; only test code may build one.
package com.android.vending.billing.utils;

public class Purchase {

	private final String sku;
	private final String developerPayload;

	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
