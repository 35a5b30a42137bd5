/*
 * Holds a key code and text and hands both to BaseLib.keyPress when run.
 */
package com.tormelia.humble;

public final class TextInputEvent implements Runnable {
	private final int keyCode;
	private final String text;

	public TextInputEvent(int keyCode, String text) {
		this.keyCode = keyCode;
		this.text = text;
	}

	public final void run() {
		BaseLib.keyPress(this.keyCode, this.text);
	}
}
