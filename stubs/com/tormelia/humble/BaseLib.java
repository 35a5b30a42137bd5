package com.tormelia.humble;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the game's native engine, which is not in this source. It draws nothing: it keeps
 * what it is handed, so that a run can read it back.
 */
public final class BaseLib {
	public interface IEventListener {
		void onMessage(String text);
		void onTrack(String category, String label);
		void onSendVoid();
		int[] onGetGlyph(char number, int width, int height, float fontSize);
		int[] onGetGlyphSize(char[] glyph, float fontSize);
		int[] onGetGlyphString(char[] glyphString, int width, int height, float fontSize);
		void onPurchase(int i);
		void onOpenSoftKeyboard();
		void onCloseSoftKeyboard();
		void onExitGame();
		void onRedownloadContent();
	}

	public static IEventListener listener;
	public static int width, height, inits, frames;
	public static volatile int keyCode;
	public static String model, assets, savePath;
	public static volatile String keyText;
	public static final Map<String, long[]> fileIndex = new LinkedHashMap<String, long[]>();

	public static void setEventListener(IEventListener eventListener) { listener = eventListener; }
	public static void render() { frames++; }
	public static void init() { inits++; }
	public static void setScreenSize(int w, int h) { width = w; height = h; }
	public static void setModel(String name) { model = name; }
	public static void setAssets(String apkPath) { assets = apkPath; }
	public static void setSavePath(String path) { savePath = path; }
	public static void setFileIndex(String path, long offset, long length) { fileIndex.put(path, new long[] { offset, length }); }
	public static void keyPress(int code, String text) { keyCode = code; keyText = text; }
}
