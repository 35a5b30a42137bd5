package com.tormelia.humble;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service, which can't be had here: it keeps the events it is given,
 * in order, as "category label".
 */
public final class AnalyticsTracker {
	public final List<String> events = new ArrayList<String>();

	public final void trackEvent(int category, String label) {
		events.add(category + " " + label);
	}
}
