// Stand-in for the Facebook Android SDK 3 GraphObject: a Graph API object backed by its JSON.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {

	JSONObject getInnerJSONObject();

	final class Factory {

		private Factory() {
		}

		/** Wraps saved JSON again; GraphUser is the only kind the app restores. */
		public static <T extends GraphObject> T create(final JSONObject json, Class<T> type) {
			GraphUser user = new GraphUser() {
				@Override
				public String getId() {
					return json.optString("id", null);
				}

				@Override
				public JSONObject getInnerJSONObject() {
					return json;
				}
			};
			return type.cast(user);
		}
	}
}
