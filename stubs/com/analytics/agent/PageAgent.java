/* Plain stand-in for the page analytics service, which can't be had here: it only logs the pages. */
package com.analytics.agent;

import android.util.Log;

public final class PageAgent {

	public static void onPageStart(String page) {
		Log.d("PageAgent", "start " + page);
	}

	public static void onPageEnd(String page) {
		Log.d("PageAgent", "end " + page);
	}
}
