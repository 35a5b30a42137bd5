/*
 * Opens or closes the soft keyboard for the activity's decor view, chosen by the action code: 10
 * shows it with SHOW_FORCED, 11 hides it, and any other code does nothing.
 */
package com.tormelia.humble;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs on the GL thread: action 10 opens the soft keyboard and 11 closes it.
 */
final class BaseActionRunnable implements Runnable {
	private final int action;
	private final Activity activity;

	BaseActionRunnable(int action, Activity activity) {
		this.action = action;
		this.activity = activity;
	}

	public final void run() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getWindow().getDecorView();
		if (action == 10) {
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		} else if (action == 11) {
			// Hiding goes by the window's token rather than the view, and flag 0 asks for a plain
			// hide.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
