package com.share.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in one private preferences file named "share". Writes use apply, so they reach
 * disk asynchronously.
 */
public final class PrefsHelper {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("share", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static long getLong(Context context, String key) {
		// A missing key reads as 0.
		return prefs(context).getLong(key, 0);
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).apply();
	}
}
