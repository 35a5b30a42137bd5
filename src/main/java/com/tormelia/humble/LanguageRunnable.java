/*
 * Runs on the UI thread after asset loading and picks the next step by language: Korean and
 * Chinese show a splash, all others start the game.
 */
package com.tormelia.humble;

final class LanguageRunnable implements Runnable {

	private final FieldrunnersActivity activity;
	
	LanguageRunnable(LoadingTask loadingTask, FieldrunnersActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		switch (FieldrunnersActivity.language) {
		case English:
			activity.startGame();
			break;
		case Korean:
			activity.showSecondSplash();
			break;
		case Chinese:
			activity.showFirstSplash();
			break;
		default:
			activity.startGame();
			break;
		}		
	}
}
