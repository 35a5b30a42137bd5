package com.tormelia.humble;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;

/**
 * The game's surface: GameRenderer draws it, and each key pressed on it goes to native code.
 */
public final class GameView extends GLSurfaceView {
	public GameView(Context context) {
		super(context);
		setRenderer(new GameRenderer());
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is handled later on the GL thread. A key with no character gives (char) 0 as its
		// text.
		queueEvent(new TextInputEvent(keyCode, String.valueOf((char) event.getUnicodeChar())));
		// Every key is consumed here, so none falls through to the activity.
		return true;
	}
}
