/* Stand-in for the Flurry analytics service: writes what it gets to Android's log under "Flurry". */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
		Log.i("Flurry", "start session " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i("Flurry", "end session");
	}

	public static void logEvent(String eventId) {
		Log.i("Flurry", "event " + eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i("Flurry", "event " + eventId + " " + parameters);
	}
}
