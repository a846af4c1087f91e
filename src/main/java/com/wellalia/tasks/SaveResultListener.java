package com.wellalia.tasks;

/**
 * Called on the UI thread when saving ends. false is also passed on cancel.
 */
public interface SaveResultListener {

	//deve notificare se il salvataggio ha avuto successo o meno
	public void onSaveResult(boolean saveResult);
}
