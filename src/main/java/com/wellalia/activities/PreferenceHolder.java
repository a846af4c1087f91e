package com.wellalia.activities;

import android.content.SharedPreferences;

/**
 * PreferenceHolder interface
 */
public interface PreferenceHolder {
	/**
	 * Sets the shared preferences of the caller
	 * 
	 * @param pref
	 *            the SharedPreferences interface
	 */
	void setPreferenceHolder(SharedPreferences pref);

}
