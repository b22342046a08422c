package com.share.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static final String HOME = "http://www.home-portal.example/index/home/ar/1/version/1.27";

	HttpServer server;
	String base;
	final Map<String, byte[]> replies = new ConcurrentHashMap<>();
	final List<String> requests = new CopyOnWriteArrayList<>();
	Application app;
	ActivityController<MainActivity> controller;
	MainActivity activity;
	MainActivityFragment fragment;
	WebView webView;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String uri = exchange.getRequestURI().toString();
			requests.add(uri);
			byte[] body = replies.get(uri);
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
		PrefsHelper.putString(app, "updateApiUrl", base + "/update");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	void reply(String uri, String body) {
		replies.put(uri, body.getBytes(StandardCharsets.UTF_8));
	}

	MainActivity launch(Intent intent) {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		return attach(controller.get());
	}

	MainActivity attach(MainActivity started) {
		activity = started;
		fragment = (MainActivityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
		webView = fragment.webView;
		return activity;
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	@Test
	public void startLoadsHomeWithInstallHeadersThenOpenUrl() throws Exception {
		Intent intent = new Intent(app, MainActivity.class)
				.setData(Uri.parse("share://open?openUrl=" + Uri.encode(base + "/detail/7")));
		launch(intent);
		ShadowWebView shadow = shadowOf(webView);
		assertEquals(HOME, shadow.getLastLoadedUrl());
		assertTrue(shadow.getLastAdditionalHttpHeaders().containsKey("open-channel"));
		assertTrue(shadow.getLastAdditionalHttpHeaders().containsKey("open-data"));
		assertEquals(HOME, PrefsHelper.getString2(app, "homeurl", ""));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
		assertEquals(base + "/detail/7", shadow.getLastLoadedUrl());

		PrefsHelper.putString(app, "homeurl", base + "/saved");
		launch(new Intent(app, MainActivity.class));
		assertEquals(base + "/saved", shadowOf(webView).getLastLoadedUrl());
	}
}
