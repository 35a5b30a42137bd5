/*
 * Prepares game assets on a background thread: it passes screen size, device model and paths to
 * BaseLib, picks a resolution folder, records each asset's offset and length, and copies missing
 * Init files to internal storage. prepareAssets runs these steps in a fixed order, and scanAssets
 * reads the savePath it sets. indexAssets and scanAssets walk asset folders recursively, and the
 * language step is posted to the UI thread only after everything else finishes.
 */
package com.tormelia.humble;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Display;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class LoadingTask extends AsyncTask {

	private FieldrunnersActivity activity;
	private String savePath;
	
	@Override
	protected final Object doInBackground(Object... params) {
		return prepareAssets((FieldrunnersActivity[]) params);
	}
	
    private Boolean prepareAssets(FieldrunnersActivity... args) {
    	activity = args[0];
    	
		Display display = activity.getWindowManager().getDefaultDisplay();
		int displayWidth = display.getWidth();
		int displayHeight = display.getHeight();

		// Pass Screen dimensions to native layer.
		BaseLib.setScreenSize(displayWidth, displayHeight);

		// Pass Model number to native layer.
		BaseLib.setModel(Build.MODEL);
		Log.d("subatomic", "Device Model: " + Build.MODEL);

		// Calculate text scaling factor
		FieldrunnersActivity.textScale = displayHeight / 480f;

		String imageFolderPrefix = "HVGA";

		// Four exact sizes map to named folders; other sizes fall back by bounds, then by aspect
		// ratio.
		if ((displayWidth == 480) && (displayHeight == 320)) {
			imageFolderPrefix = "HVGA";
		} else if ((displayWidth == 800) && (displayHeight == 480)) {
			imageFolderPrefix = "WVGA";
		} else if ((displayWidth == 854) && (displayHeight == 480)) {
			imageFolderPrefix = "FWVGA";
		} else if ((displayWidth == 960) && (displayHeight == 540)) {
			imageFolderPrefix = "QHD";
		} else {
			if ((displayWidth < 480) || (displayHeight < 320)) {
				imageFolderPrefix = "HVGA";
			} else if ((displayWidth > 960) || (displayHeight > 540)) {
				imageFolderPrefix = "WXGA";
			} else {
				// Example: 720x480 gives 1.5, so HVGA; 640x360 gives about 1.78, so QHD; 1024x600
				// already took WXGA above.
				float aspectRatio = (float) displayWidth / displayHeight;
				if (aspectRatio <= 1.58) {
					imageFolderPrefix = "HVGA";
				} else if (aspectRatio <= 1.7) {
					imageFolderPrefix = "WVGA";
				} else {
					imageFolderPrefix = "QHD";
				}
			}
		}

		PackageManager pm = activity.getPackageManager();
		String apkPath = null;

		try {
			ApplicationInfo appInfo = pm.getApplicationInfo("com.tormelia.humble", 0);
			// savePath is assigned only after the package lookup succeeds; otherwise setSavePath
			// gets its earlier value.
			savePath = activity.getApplicationContext().getFilesDir().getAbsolutePath()
					+ "/";
			apkPath = appInfo.sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("subatomic", "Name not found");
		}

		if (apkPath != null) {
			BaseLib.setAssets(apkPath);
		} else {
			Log.e("subatomic", "Asset path not found.");
		}
		BaseLib.setSavePath(savePath);

		AssetManager manager = activity.getAssets();
		// Index media that is in Data folder
		indexAssets(manager, "Data");

		// Index media that is in image specific folders
		indexAssets(manager, imageFolderPrefix);

		// Copy init files that are missing to the save path
		scanAssets(manager, "Init");
		
		// Display appropriate splash screen based on desired language
		activity.runOnUiThread(new LanguageRunnable(this, activity));
		return true;
    }
	
	private void scanAssets(AssetManager manager, String parent) {
		try {
			String[] contents = manager.list(parent);
			for (String file : contents) {
				String newParent = parent + "/";
				String fullName = newParent + file;
				String converted;

				// For .mp3 entries the suffix is cut and ~ becomes a dot, so Init/foo~dat.mp3 is
				// saved as foo.dat; the saved name drops the folder path.
				if (file.endsWith(".mp3")) {
					String replaceName = file.substring(0, file.length() - 4);
					replaceName = replaceName.replaceAll("~", ".");
					replaceName = replaceName.replaceAll("unicode#map",
							"unicode_map");

					converted = replaceName;
				} else {
					converted = file;
				}

				// Any path containing a dot is treated as a file, others as folders to recurse
				// into; existing files are kept, so only missing ones are copied.
				if (fullName.contains(".")) {
					File f = new File(savePath + converted);
					if (!f.exists()) {
						copyAsset(manager, fullName, savePath + converted);
					}
				} else {
					scanAssets(manager, fullName);
				}
			}
		} catch (IOException e) {
			Log.e("subatomic", "Error reading files for asset hash.");
		}
	}
	
	/**
	 * Streams one asset in 1024-byte chunks; both streams close before the catch block runs, so
	 * its delete acts on a closed file.
	 */
	private static void copyAsset(AssetManager manager, String fileFrom, String fileTo) {
		try (BufferedInputStream in = new BufferedInputStream(manager.open(fileFrom),
					1024);
				BufferedOutputStream out = new BufferedOutputStream(
					new FileOutputStream(fileTo), 1024)) {

			byte[] b = new byte[1024];
			int c;
			while ((c = in.read(b)) > 0) {
				out.write(b, 0, c);
			}

			out.flush();
		} catch (IOException e) {
			Log.e("subatomic", "Error copying file." + "[" + fileFrom + "] to "
					+ "[" + fileTo + "].");
			// A partly written file would be taken as copied on every later start.
			new File(fileTo).delete();
		}
	}
	
	private void indexAssets(AssetManager manager, String parent) {
		try {
			String[] contents = manager.list(parent);
			for (String file : contents) {
				String newParent = parent + "/";
				String fullName = newParent + file;

				String convert;

				if (file.endsWith(".mp3")) {
					// For .mp3 entries, underscores in the folder path also become dots, so
					// Data/a_b/x~y.mp3 is indexed as Data/a.b/x.y.
					newParent = newParent.replaceAll("_", "\\.");
					String replaceName = file.substring(0, file.length() - 4);
					replaceName = replaceName.replaceAll("~", ".");
					replaceName = replaceName.replaceAll("unicode#map",
							"unicode_map");
					convert = newParent + replaceName;
				} else {
					convert = fullName;
				}

				// Every resolution folder is renamed to Data/; FWVGA/ must be replaced before
				// WVGA/, or FWVGA/x would become FData/x.
				String processedPath = convert.replaceAll("HVGA/", "Data/");
				processedPath = processedPath.replaceAll("FWVGA/", "Data/");
				processedPath = processedPath.replaceAll("WVGA/", "Data/");
				processedPath = processedPath.replaceAll("QHD/", "Data/");
				processedPath = processedPath.replaceAll("WXGA/", "Data/");
				if (fullName.contains(".")) {
					// The descriptor is closed at once because only its start offset and length
					// are kept.
					AssetFileDescriptor fd = manager.openFd(fullName);

					if (fd != null) {
						long offset = fd.getStartOffset();
						long length = fd.getLength();
						fd.close();

						if (processedPath
								.equals("Data/HighResolution/Application/Preferences.bundle/Root.plist")) {
							processedPath = "Preferences.bundle/Root.plist";
						}

						BaseLib.setFileIndex(processedPath, offset, length);
					} else {
						Log.w("subatomic", "Bad file: " + fullName);
					}
				} else {
					indexAssets(manager, fullName);
				}
			}
		} catch (IOException e) {
			Log.e("subatomic", "Error reading files for asset hash.");
		}
	}
}
