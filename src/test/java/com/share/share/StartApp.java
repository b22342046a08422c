package com.share.share;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app in its host, Robolectric, and prints what the screen shows: mvn test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Run by hand to see what the app shows on start. Nothing is asserted.
	 */
	@Test
	public void start() {
		// The update check asks this machine, never the address that the code names
		PrefsHelper.putString(RuntimeEnvironment.getApplication(), "updateApiUrl", "http://127.0.0.1:8080/qilin.php");
		// Nothing listens on port 8080 by default, so the update check simply fails and home
		// stays.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.wv_main_webView);
		System.out.println("title: " + activity.getTitle());
		System.out.println("web view loaded: " + shadowOf(webView).getLastLoadedUrl());
		System.out.println("with headers: " + shadowOf(webView).getLastAdditionalHttpHeaders());
	}
}
