/*
 * Result of scanning the solo flags: whether all entries agree, and the flag value last compared.
 */
package com.wellalia.controlAdapters;

final class ChannelCheckResult {
	boolean allSame;
	boolean lastValue;

	public ChannelCheckResult(final boolean allSame, final boolean lastValue) {
		this.allSame = allSame;
		this.lastValue = lastValue;
	}
}
