package com.stats.agent;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the outside event analytics SDK that StatsReporter calls. It sends nothing.
 */
public class EventAgent {

	public static void onEvent(Context context, String event) {
	}

	public static void onEventValue(Context context, String event, String value) {
	}

	public static void onEventWithMap(Context context, String event, String label, Map<String, String> params) {
	}
}
