package com.wellalia.levels;

/**
 * Four lifecycle callbacks for objects waiting on refreshes.
 */
public interface RefreshListener {
	
	void onReady();

	void onClose();

	void onUpdate();

	void onReset();

}
