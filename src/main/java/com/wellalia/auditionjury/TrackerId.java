package com.wellalia.auditionjury;

/**
 * The analytics trackers the application hands out.
 */
public enum TrackerId {
	APP_TRACKER
}
