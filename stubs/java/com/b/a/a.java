package com.b.a;

import android.content.Context;

/**
 * Stand-in for the outside analytics SDK that the app calls under its shipped name: page focus
 * (b on resume, a on pause), named events and the debug switch. It sends nothing.
 */
public class a {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void a(Context context, String event) {
	}

	public static void b(boolean enabled) {
	}
}
