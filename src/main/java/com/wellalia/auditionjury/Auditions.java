package com.wellalia.auditionjury;

import com.google.android.gms.analytics.p;
import com.wellalia.utils.fb.FacebookApplication;

import java.util.EnumMap;

/**
 * The application: the start screen's pending action, the empty-archive flag and the analytics
 * trackers. The Facebook bundle keys come from FacebookApplication.
 */
public class Auditions extends FacebookApplication {

	/**
	 * Action for the start screen's next onResume: 1 browse files, 2 download tips, 3 songs
	 * screen, 4 free singing; 0 none.
	 */
	private static int pendingAction = 0;
	/**
	 * True when the song archive holds no track.
	 */
	private static boolean initialized = false;

	private final EnumMap<TrackerId, p> trackers = new EnumMap<TrackerId, p>(TrackerId.class);

	public static int getPendingAction() {
		return pendingAction;
	}

	public static void setPendingAction(int action) {
		pendingAction = action;
	}

	public static void clearPendingAction() {
		pendingAction = 0;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void setInitialized(boolean value) {
		initialized = value;
	}

	public final synchronized p getTracker(TrackerId id) {
		p tracker = trackers.get(id);
		if (tracker == null) {
			tracker = new p();
			trackers.put(id, tracker);
		}
		return tracker;
	}
}
