/*
 * Robolectric tests that launch the app through its launcher intent, then read back from BaseLib's
 * static fields what was handed to native code: screen size, device model, APK path, save folder
 * and an index of asset files. Other tests cover the splash picked for each language, the listener
 * callbacks, glyph sizes and pixels, key forwarding and the renderer's call order. resetEngine
 * clears the shared static state before each test so that counts and index entries from earlier
 * runs don't carry over.
 */
package com.tormelia.humble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Before
	public void resetEngine() {
		BaseLib.fileIndex.clear();
		BaseLib.inits = BaseLib.frames = BaseLib.keyCode = 0;
		FieldrunnersActivity.textScale = 0f;
	}

	/** Launches the app as the launcher does and lets loading finish. */
	private static FieldrunnersActivity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.tormelia.humble");
		// Fails early if the manifest's launcher entry is not FieldrunnersActivity.
		assertEquals(FieldrunnersActivity.class.getName(), intent.getComponent().getClassName());
		FieldrunnersActivity activity = Robolectric.buildActivity(FieldrunnersActivity.class, intent).setup().get();
		// The test relies on the loading task sharing AsyncTask's serial executor, so this marker
		// task counts down only after loading has finished.
		CountDownLatch loaded = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
		assertTrue(loaded.await(10, TimeUnit.SECONDS));
		// Runs what loading posted to the main looper, so the content view has been switched
		// before the activity is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static View shown(FieldrunnersActivity activity) {
		// The first child of the content frame is whatever view setContentView installed last.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 100 times, 50 ms apart, for about five seconds, because the awaited work
		// happens on another thread; the final assert fails the test if the condition never holds.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	private static String indexed(String path) throws Exception {
		// entry[0] is the byte offset within the APK and entry[1] the length, as setFileIndex
		// stores them; the bytes are decoded with the platform default charset.
		long[] entry = BaseLib.fileIndex.get(path);
		byte[] data = new byte[(int) entry[1]];
		try (RandomAccessFile apk = new RandomAccessFile(BaseLib.assets, "r")) {
			apk.seek(entry[0]);
			apk.readFully(data);
		}
		return new String(data);
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp")
	public void startHandsTheEngineItsSetupAndShowsTheGame() throws Exception {
		// Sends log output to stdout so that it shows in the test run.
		ShadowLog.stream = System.out;
		FieldrunnersActivity activity = launch();
		String savePath = activity.getFilesDir().getAbsolutePath() + "/";
		System.out.println("Engine stand-in received: screen " + BaseLib.width + "x" + BaseLib.height + ", model "
				+ BaseLib.model + ", assets " + BaseLib.assets + ", save path " + BaseLib.savePath
				+ ", files " + BaseLib.fileIndex.keySet());

		// With an 800x480 dp display at the default density, dp equal pixels, and the text scale
		// comes out as 1.0.
		assertEquals(800, BaseLib.width);
		assertEquals(480, BaseLib.height);
		assertEquals(Build.MODEL, BaseLib.model);
		assertEquals(activity.getPackageCodePath(), BaseLib.assets);
		assertEquals(savePath, BaseLib.savePath);
		assertEquals(1.0f, FieldrunnersActivity.textScale, 0f);
		// Exactly two assets are expected: the shared data file and the one for the display's size
		// class.
		assertEquals(Set.of("Data/data.txt", "Data/wvga.txt"), BaseLib.fileIndex.keySet());
		assertEquals("Data placeholder\n", indexed("Data/data.txt"));
		assertEquals("WVGA placeholder\n", indexed("Data/wvga.txt"));
		// Loading writes a settings file into the save folder when none is there.
		File init = new File(savePath + "settings.txt");
		assertEquals("Init placeholder\n", Files.readString(init.toPath()));
		assertTrue(shown(activity) instanceof GameView);

		// A second launch must leave the existing settings file untouched, so the player's saved
		// settings survive a restart.
		Files.writeString(init.toPath(), "saved");
		launch();
		assertEquals("saved", Files.readString(init.toPath()));
	}

	@Test
	public void imageFolderFollowsTheDisplay() throws Exception {
		// Each pair is a display and its expected folder; off-standard sizes, such as 720x480
		// expecting hvga, 640x400 wvga and 900x500 qhd, pin how sizes between the named ones are
		// classed.
		String[][] cases = { { "w480dp-h320dp", "hvga" }, { "w800dp-h480dp", "wvga" }, { "w854dp-h480dp", "fwvga" },
				{ "w960dp-h540dp", "qhd" }, { "w1280dp-h800dp", "wxga" }, { "w400dp-h300dp", "hvga" },
				{ "w720dp-h480dp", "hvga" }, { "w640dp-h400dp", "wvga" }, { "w900dp-h500dp", "qhd" } };
		for (String[] display : cases) {
			RuntimeEnvironment.setQualifiers(display[0]);
			// The index is cleared before each launch, since @Before runs only once for the whole
			// loop.
			BaseLib.fileIndex.clear();
			launch();
			assertEquals(display[0], Set.of("Data/data.txt", "Data/" + display[1] + ".txt"), BaseLib.fileIndex.keySet());
		}
	}

	@Test
	public void languagePicksTheSplash() throws Exception {
		// Korean expects the second splash, Chinese the first, and English no splash, going
		// straight to the game.
		Object[][] cases = { { "ko", R.drawable.second_splash }, { "zh", R.drawable.first_splash }, { "en", null } };
		for (Object[] language : cases) {
			// The leading "+" adds the locale to the current qualifiers instead of replacing them.
			RuntimeEnvironment.setQualifiers("+" + language[0]);
			FieldrunnersActivity activity = launch();
			if (language[1] != null) {
				ImageView splash = (ImageView) shown(activity);
				assertEquals(language[1], shadowOf(splash.getDrawable()).getCreatedFromResId());
				// Advancing the main looper by two seconds fires the delayed startGame post.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			}
			assertTrue((String) language[0], shown(activity) instanceof GameView);
		}
	}

	@Test
	public void nativeCallbacksReachTheApp() throws Exception {
		FieldrunnersActivity activity = launch();
		BaseLib.IEventListener listener = BaseLib.listener;

		// The category string must parse as an int: "3" reaches the tracker and is recorded as "3
		// x", while "x3" throws NumberFormatException.
		listener.onTrack("3", "x");
		assertEquals(List.of("3 x"), activity.tracker.events);
		assertThrows(NumberFormatException.class, () -> listener.onTrack("x3", "x"));

		InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
		listener.onOpenSoftKeyboard();
		// The keyboard changes take effect on another thread, so the test polls instead of
		// asserting at once.
		waitUntil(() -> shadowOf(keyboard).isSoftInputVisible());
		listener.onCloseSoftKeyboard();
		waitUntil(() -> !shadowOf(keyboard).isSoftInputVisible());

		// Exiting should send the user to the home screen without finishing the activity.
		listener.onExitGame();
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(activity.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void glyphsFillTheirTexture() throws Exception {
		launch();
		BaseLib.IEventListener listener = BaseLib.listener;
		for (String text : new String[] { "A", "gy" }) {
			Paint paint = new Paint();
			// The expected size comes from tight text bounds at 16 times textScale, so the glyph
			// size must match that measurement exactly.
			paint.setTextSize(16 * FieldrunnersActivity.textScale);
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);
			int[] size = listener.onGetGlyphSize(text.toCharArray(), 16);
			assertArrayEquals(new int[] { bounds.width(), bounds.height() }, size);

			int width = size[0], height = size[1];
			// A single character goes through onGetGlyph and a string through onGetGlyphString.
			int[] pixels = text.length() == 1 ? listener.onGetGlyph(text.charAt(0), width, height, 16)
					: listener.onGetGlyphString(text.toCharArray(), width, height, 16);
			assertEquals(width * height, pixels.length);
			// A nonzero pixel in both the top row and the bottom row shows that the text spans the
			// whole texture height; "gy" checks that descenders reach the last row.
			assertTrue(text, IntStream.range(0, width).anyMatch(x -> pixels[x] != 0));
			assertTrue(text, IntStream.range(0, width).anyMatch(x -> pixels[(height - 1) * width + x] != 0));
		}
	}

	@Test
	@Config(qualifiers = "ko")
	public void keyOnTheGameViewReachesTheEngine() throws Exception {
		FieldrunnersActivity activity = launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The key reaches the focused GameView, whose onKeyDown queues it for the GL thread, hence
		// the wait.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		waitUntil(() -> BaseLib.keyCode == KeyEvent.KEYCODE_A);
		// KEYCODE_A without a meta state gives the Unicode character 'a'.
		assertEquals("a", BaseLib.keyText);
	}

	@Test
	public void framesSizeThenInitThenRender() {
		GameRenderer renderer = new GameRenderer();
		renderer.onSurfaceChanged(null, 640, 360);
		assertEquals(640, BaseLib.width);
		assertEquals(360, BaseLib.height);
		assertEquals(1, BaseLib.inits);
		renderer.onDrawFrame(null);
		assertEquals(1, BaseLib.frames);
	}
}
