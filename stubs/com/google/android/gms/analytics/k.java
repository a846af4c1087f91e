// Stand-in for Google Analytics' screen-view hit builder (obfuscated `k`): `a()` builds the hit's
// parameters.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class k {

	public Map<String, String> a() {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("hitType", "screenview");
		return hit;
	}
}
