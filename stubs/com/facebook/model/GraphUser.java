// Stand-in for the Facebook Android SDK 3 GraphUser: a Facebook user profile.
package com.facebook.model;

public interface GraphUser extends GraphObject {

	String getId();
}
