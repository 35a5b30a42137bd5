/*
 * Serves BaseLib callbacks: it logs messages, forwards tracking events, renders text into ARGB
 * pixel arrays or measures it, and turns keyboard and exit requests into Android actions. All
 * glyph methods use a yellow Paint sized by fontSize times FieldrunnersActivity.textScale, which
 * LoadingTask sets, so sizes from onGetGlyphSize match what onGetGlyphString draws. Keyboard
 * requests are queued on the GameView as BaseActionRunnable jobs and need the stored Context to be
 * an Activity.
 */
package com.tormelia.humble;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

public final class GameEventListener implements BaseLib.IEventListener {
	private Context context;
	private GameView glSurface;
	private AnalyticsTracker tracker;
	
	public GameEventListener(Context context, GameView glSurface, AnalyticsTracker tracker) {
		this.context = context;
		this.glSurface = glSurface;
		this.tracker = tracker;
	}
	
	@Override
	public final void onMessage(String text) {
		Log.d("subatomic", "Native Call: " + text);
	}
	
	@Override
	public final void onTrack(String category, String label) {
		// The category must hold a decimal integer; other text makes parseInt throw
		// NumberFormatException.
		tracker.trackEvent(Integer.parseInt(category), label);
	}

	@Override
	public final void onSendVoid() {
	}

	@Override
	public final int[] onGetGlyph(char number, int width, int height, float fontSize) {
		int textureData[] = new int[width * height];
		// Create an empty, mutable bitmap
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// get a canvas to paint over the bitmap
		Canvas canvas = new Canvas(bitmap);
		// Draw the text
		Paint textPaint = new Paint();
		// Yellow has an alpha of 0xFF, so drawn pixels are fully opaque.
		textPaint.setColor(Color.YELLOW);
		// The font size is scaled by display height over 480, so 12 on a 320-pixel-high screen
		// becomes 8.
		textPaint.setTextSize(fontSize * FieldrunnersActivity.textScale);
		Rect bounds = new Rect();
		textPaint.getTextBounds(Character.toString(number), 0, 1, bounds);
		// Shifting by the negated bounds puts the glyph's box at the bitmap's top-left corner;
		// with bounds.top of -20 the baseline lands at y = 20, and ink past width or height is
		// clipped.
		canvas.drawText(Character.toString(number), -bounds.left, -bounds.top, textPaint);

		// Pixels are copied with a stride of width, giving height rows of width packed ARGB ints;
		// the bitmap is recycled only after this copy.
		bitmap.getPixels(textureData, 0, width, 0, 0, width, height);
		bitmap.recycle();
		return textureData;
	}

	@Override
	public final int[] onGetGlyphSize(char[] glyph, float fontSize) {
		Paint textPaint = new Paint();
		textPaint.setColor(Color.YELLOW);
		textPaint.setTextSize(fontSize * FieldrunnersActivity.textScale);
		Rect rect = new Rect();
		textPaint.getTextBounds(glyph, 0, glyph.length, rect);
		return new int[] { rect.width(), rect.height() };
	}

    @Override
    public final int[] onGetGlyphString(char[] glyphString, int width, int height, float fontSize)
    {
        int textureData[] = new int[width * height];
        
        // Create an empty, mutable bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        
        // Get a canvas to paint over the bitmap
        Canvas canvas = new Canvas(bitmap);
        
        // Draw the text
        Paint textPaint = new Paint();
        textPaint.setColor(Color.YELLOW);
        textPaint.setTextSize(fontSize * FieldrunnersActivity.textScale);
        Rect bounds = new Rect();
        textPaint.getTextBounds(glyphString, 0, glyphString.length, bounds);
        canvas.drawText(new String(glyphString), -bounds.left, -bounds.top, textPaint);
        
        bitmap.getPixels(textureData, 0, width, 0, 0, width, height);
        
        bitmap.recycle();
        
        return textureData;
    }

    @Override
    public final void onPurchase(final int i) {
    }

    @Override
    public final void onOpenSoftKeyboard() {
        this.glSurface.queueEvent(new BaseActionRunnable(10, (Activity)this.context));
    }

    @Override
    public final void onCloseSoftKeyboard() {
        this.glSurface.queueEvent(new BaseActionRunnable(11, (Activity)this.context));
    }

    @Override
    public final void onExitGame() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Opens the home screen; the game's activity is not finished by this.
        this.context.startActivity(intent);
    }

	@Override
	public final void onRedownloadContent() {
	}
}
