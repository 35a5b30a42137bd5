/*
 * Picks the UI language from the device locale, builds the GL game view and the analytics tracker,
 * hands them to native code through the listener, and starts loading in the background. After
 * loading, the game view is shown either directly or after a splash that gives way to it two
 * seconds later. onPause and onResume forward to the view so that its rendering follows the
 * activity lifecycle.
 */
package com.tormelia.humble;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

/**
 * The launcher activity: it registers the native callbacks, then loads the assets in the
 * background, and LoadingTask shows the splash or the game when it is done.
 */
public class FieldrunnersActivity extends BillingActivity {
	enum Language { English, Korean, Chinese }

	public static float textScale;
	public static Language language = Language.English;

	private GameView glSurface;
	AnalyticsTracker tracker;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = getResources().getConfiguration().locale.getLanguage();
		// Only the language code is compared, so "zh" in any region maps to Chinese and every
		// other code falls back to English.
		language = code.equals("ko") ? Language.Korean : code.equals("zh") ? Language.Chinese : Language.English;

		glSurface = new GameView(this);
		tracker = new AnalyticsTracker();
		BaseLib.setEventListener(new GameEventListener(this, glSurface, tracker));
		new LoadingTask().execute((Object[]) new FieldrunnersActivity[] { this });
	}

	@Override
	protected final void onPause() {
		super.onPause();
		glSurface.onPause();
	}

	@Override
	protected final void onResume() {
		super.onResume();
		glSurface.onResume();
	}

	public final void startGame() {
		setContentView(glSurface);
		glSurface.requestFocus();
	}

	public final void showFirstSplash() {
		showSplash(R.drawable.first_splash);
	}

	public final void showSecondSplash() {
		showSplash(R.drawable.second_splash);
	}

	private final void showSplash(int image) {
		ImageView splash = new ImageView(this);
		splash.setImageResource(image);
		setContentView(splash);
		new Handler().postDelayed(this::startGame, 2000);
	}
}
