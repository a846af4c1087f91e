/*
 * A single-method contract: implementers provide refresh, which takes no arguments and returns
 * nothing.
 */
package com.wellalia.controlAdapters;

public interface Refreshable {
	public void refresh ();
}
