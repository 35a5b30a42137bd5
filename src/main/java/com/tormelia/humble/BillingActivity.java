/*
 * A plain Activity base whose only addition is a static debug-logging flag.
 */
package com.tormelia.humble;

import android.app.Activity;

public class BillingActivity extends Activity {
	public static boolean debugLogging = false;
}
