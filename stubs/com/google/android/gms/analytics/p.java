// Stand-in for Google Analytics' Tracker (obfuscated `p`): `a(String)` sets the screen name and
// `a(Map)` sends a hit. This tracker sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class p {

	private String screenName;

	public void a(String screenName) {
		this.screenName = screenName;
	}

	public void a(Map<String, String> hit) {
	}
}
