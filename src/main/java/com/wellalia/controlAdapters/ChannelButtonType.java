/*
 * Chooses which toggler a channel-row button click runs: solo or on/off.
 */
package com.wellalia.controlAdapters;

public enum ChannelButtonType {
	SOLOS, ONOFF
}
