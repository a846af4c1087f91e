package com.wellalia.levels;

/**
 * Steps a stage implements: show dialogs, advance to the next turn, restart.
 */
public interface LevelFlow {
	
	void showContestDialog();
	
	void showInfoDialog();
	
	void nextContestant();

	void restart();
	
}
