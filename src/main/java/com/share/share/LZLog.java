package com.share.share;

import android.util.Log;

public final class LZLog {

	/**
	 * Logs at debug level only, always under the tag "share".
	 */
	public static void d(String msg) {
		Log.d("share", msg);
	}
}
