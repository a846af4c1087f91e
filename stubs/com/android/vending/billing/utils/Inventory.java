// Stand-in for the in-app billing helper's Inventory: the purchases owned, by SKU. The billing
// stand-in answers an empty one; only test code may build one holding purchases.
package com.android.vending.billing.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Inventory(Purchase... owned) {
		for (Purchase purchase : owned) purchases.put(purchase.getSku(), purchase);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
