/*
 * Implemented by activities that own a session helper, so share code can reach its lifecycle
 * helper.
 */
package com.wellalia.utils.fb;

public interface FacebookHelperHolder {
	
	FacebookSessionHelper getSessionHelper();

}
