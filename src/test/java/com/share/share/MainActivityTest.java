package com.share.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import me.shenfan.updateapp.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Each job of the main screen, run from MainActivity, with the replies of a server of the test's own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Robolectric's WebView only records loads, so this host is never fetched.
	 */
	static final String HOME = "http://www.home-portal.example/index/home/ar/1/version/1.27";

	HttpServer server;
	String base;
	/**
	 * Reply bodies keyed by path plus query. Any other URI gets a 404 with no body.
	 */
	final Map<String, byte[]> replies = new ConcurrentHashMap<>();
	/**
	 * Every request URI the server got, in order. It is written from server threads.
	 */
	final List<String> requests = new CopyOnWriteArrayList<>();
	Application app;
	ActivityController<MainActivity> controller;
	MainActivity activity;
	MainActivityFragment fragment;
	WebView webView;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; base records which one.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String uri = exchange.getRequestURI().toString();
			requests.add(uri);
			byte[] body = replies.get(uri);
			// A length of -1 tells HttpServer there is no body.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		app = RuntimeEnvironment.getApplication();
		// Points the update check at this server, so a test with no /update reply gets a 404.
		PrefsHelper.putString(app, "updateApiUrl", base + "/update");
		// This field is static, so it is set again before every test.
		MainActivityFragment.homeurl = HOME;
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	void reply(String uri, String body) {
		replies.put(uri, body.getBytes(StandardCharsets.UTF_8));
	}

	void launch() {
		launch(new Intent(app, MainActivity.class));
	}

	void launch(Intent intent) {
		// setup() runs the full start-up, so the fragment and its WebView exist when this returns.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		attach(controller.get());
	}

	void attach(MainActivity started) {
		activity = started;
		fragment = (MainActivityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
		webView = fragment.webView;
	}

	/**
	 * A blank RGB PNG. 300x200 lets a test check that the thumbnail comes out 100x100.
	 */
	static byte[] png(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/**
	 * Polls up to 500 times at 10 ms each, about 5 s. Each round runs the main looper, so
	 * callbacks posted there get delivered.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	@Test
	public void startLoadsHomeWithInstallHeadersThenOpenUrl() throws Exception {
		// openUrl is encoded so that its slashes and colon stay inside one query value.
		Intent intent = new Intent(app, MainActivity.class)
				.setData(Uri.parse("share://open?openUrl=" + Uri.encode(base + "/detail/7")));
		launch(intent);
		ShadowWebView shadow = shadowOf(webView);
		assertEquals(HOME, shadow.getLastLoadedUrl());
		assertTrue(shadow.getLastAdditionalHttpHeaders().containsKey("open-channel"));
		assertTrue(shadow.getLastAdditionalHttpHeaders().containsKey("open-data"));
		assertEquals(HOME, PrefsHelper.getString(app, "homeurl", ""));
		// The openUrl page loads after home. 400 ms of looper time lets that later load run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(base + "/detail/7", shadow.getLastLoadedUrl());

		// A saved homeurl wins over the static one on the next launch.
		PrefsHelper.putString(app, "homeurl", base + "/saved");
		launch();
		assertEquals(base + "/saved", shadowOf(webView).getLastLoadedUrl());
	}

	Dialog latestDialog() throws InterruptedException {
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Runs the work posted by the click before returning.
	 */
	static void click(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/**
	 * getNextStartedActivity removes the intent from the queue, so each share is seen once.
	 */
	Intent awaitShare() throws InterruptedException {
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	void awaitToast(String text) throws InterruptedException {
		// Matched by prefix because some toasts append a path or detail.
		await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(text));
	}

	/**
	 * Calls the fragment's client directly, since Robolectric's WebView never starts pages by
	 * itself.
	 */
	void pageStarted(String url) {
		shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
	}

	@Test
	public void articleShareFetchesInfoAndImageThenOpensShareScreen() throws Exception {
		// Field mapping, from the asserts below: furl to ShareUrl, desc to ShareContent, img to
		// ShareImgUrl, qurl to ShareUrlCircle, api to AnalyzeUrl.
		reply("/detail?mod=app", "{furl:'" + base + "/f', title:'T', desc:'D', img:'" + base + "/a.png', qurl:'" + base + "/q', api:'" + base + "/api'}");
		replies.put("/a.png", png(300, 200));
		launch();
		pageStarted(base + "/home");
		assertEquals(View.GONE, fragment.shareLayout.getVisibility());
		// The share bar shows on /detail?mod=index, and the info is fetched from the same path
		// with mod=app.
		pageStarted(base + "/detail?mod=index");
		assertEquals(View.VISIBLE, fragment.shareLayout.getVisibility());
		assertEquals("点击分享", fragment.shareButton.getText().toString());
		fragment.shareButton.performClick();
		Intent share = awaitShare();
		assertEquals(base + "/f", share.getStringExtra("ShareUrl"));
		assertEquals("T", share.getStringExtra("ShareTitle"));
		assertEquals("D", share.getStringExtra("ShareContent"));
		assertEquals(base + "/a.png", share.getStringExtra("ShareImgUrl"));
		assertEquals(base + "/q", share.getStringExtra("ShareUrlCircle"));
		assertEquals(base + "/api", share.getStringExtra("AnalyzeUrl"));
		assertEquals("WX|Circle", share.getStringExtra("platform"));
		Bitmap bitmap = share.getParcelableExtra("bitmap");
		// The 300x200 image arrives as a 100x100 thumbnail.
		assertEquals(100, bitmap.getWidth());
		assertEquals(100, bitmap.getHeight());
	}

	@Test
	public void articleShareErrorsToast() throws Exception {
		reply("/detail?mod=app", "<html>not json</html>");
		launch();
		pageStarted(base + "/detail?mod=index");
		fragment.shareButton.performClick();
		// A body that does not parse gives "获取信息出错".
		awaitToast("获取信息出错");
		pageStarted(base + "/detail/gone?mod=index");
		fragment.shareButton.performClick();
		// A 404 for /detail/gone?mod=app gives "获取信息失败" instead.
		awaitToast("获取信息失败");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	Intent invite() throws Exception {
		// The invite page /Invite/index takes its share text from /AppInvite/index.
		reply("/AppInvite/index", "一起来赚钱");
		launch();
		pageStarted(base + "/Invite/index");
		assertEquals("马上邀请", fragment.shareButton.getText().toString());
		fragment.shareButton.performClick();
		return awaitShare();
	}

	@Test
	public void inviteSharesServerTextToWeChatAndQq() throws Exception {
		Intent share = invite();
		assertEquals("一起来赚钱", share.getStringExtra("ShareTitle"));
		// An empty ShareUrl makes ShareActivity send the title as plain text.
		assertEquals("", share.getStringExtra("ShareUrl"));
		assertEquals("WX|QQ", share.getStringExtra("platform"));
	}

	@Test
	public void missingPlatformAppOffersDownloadUntilInstalled() throws Exception {
		// With this entry and no com.tencent.mm package installed, sharing offers a download
		// instead of fetching info.
		PrefsHelper.putString(app, "fakePlatformInfo", "[{name:'WX', install:1, url:'" + base + "/wx.apk'}]");
		launch();
		pageStarted(base + "/detail?mod=index");
		fragment.shareButton.performClick();
		Dialog dialog = latestDialog();
		assertEquals("请安装App再进行分享", message(dialog));
		click(dialog, Dialog.BUTTON_POSITIVE);
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals(base + "/wx.apk", download.getStringExtra("downloadUrl"));
		// The info request is never made while the app is missing.
		assertFalse(requests.contains("/detail?mod=app"));

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Once the package exists, the same click goes on to fetch the info.
		shadowOf(app.getPackageManager()).installPackage(weChat);
		fragment.shareButton.performClick();
		await(() -> requests.contains("/detail?mod=app"));
	}

	@Test
	public void shareScreenShowsNamedPlatformsAndHandsOnOrFails() throws Exception {
		Intent share = invite();
		// Built from the invite intent, whose platform is WX|QQ, so Circle stays hidden.
		ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_share_wx).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.btn_share_circle).getVisibility());
		screen.findViewById(R.id.btn_share_wx).performClick();
		// The WX hand-off fails here, so the toast shows and the screen stays open.
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.btn_share_qq).performClick();
		// Robolectric only records the started intent, so the QQ hand-off counts as done and the
		// screen finishes.
		Intent qq = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		assertEquals("一起来赚钱", qq.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(screen.isFinishing());
	}

	/**
	 * newapp is stored as fakePlatformInfo and homeurl replaces home. Version 28 gets an update
	 * question, 27 gets none.
	 */
	String update(int versionCode, int updateType) {
		return "{homeurl:'" + base + "/home2', newapp:'[]', uc:'u', url:'" + base + "/app.apk', versioncode:'" + versionCode
				+ "', versionname:'2.0', updatedesc:'修复问题', updatetype:" + updateType + "}";
	}

	@Test
	public void updateCheckReplacesHomeAndOffersNewerVersion() throws Exception {
		reply("/update", update(28, 0));
		launch();
		Dialog dialog = latestDialog();
		assertEquals(base + "/home2", shadowOf(webView).getLastLoadedUrl());
		assertEquals(base + "/home2", PrefsHelper.getString(app, "homeurl", ""));
		assertEquals("[]", PrefsHelper.getString(app, "fakePlatformInfo", ""));
		assertTrue(message(dialog).contains("最新版本：2.0") && message(dialog).contains("修复问题"));
		click(dialog, Dialog.BUTTON_POSITIVE);
		assertEquals(base + "/app.apk", shadowOf(app).getNextStartedService().getStringExtra("downloadUrl"));
		// With updatetype 0, accepting the download leaves the app open.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void forcedUpdateClosesAppAndSameVersionAsksNothing() throws Exception {
		// With updatetype 1, declining the update finishes the activity.
		reply("/update", update(28, 1));
		launch();
		click(latestDialog(), Dialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());

		// Clears the earlier dialog so the null check below sees only this launch.
		ShadowDialog.reset();
		// Emptied so the wait below can tell when this launch's update reply has been handled.
		PrefsHelper.putString(app, "fakePlatformInfo", "");
		reply("/update", update(27, 1));
		launch();
		await(() -> "[]".equals(PrefsHelper.getString(app, "fakePlatformInfo", "")));
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** The web view's own listener, called as WebView would (Robolectric's WebView has no engine to do it). */
	<T> T listener(String name) {
		// mListenerInfo is View's private holder of its listeners, and the field names are View's
		// own.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), name);
	}

	void longPress() {
		this.<View.OnLongClickListener>listener("mOnLongClickListener").onLongClick(webView);
	}

	@Test
	public void longPressOnImageSavesItToDownloads() throws Exception {
		// The query is part of the reply key, so the saved request must carry it.
		replies.put("/pic.png?id=0", png(10, 10));
		launch();
		shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, base + "/pic.png?id=0"));
		longPress();
		Dialog dialog = latestDialog();
		assertEquals("是否保存图片？", message(dialog));
		click(dialog, Dialog.BUTTON_POSITIVE);
		awaitToast("图片已保存至：");
		// The toast ends with the saved file's path.
		File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存至：".length()));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Download"), saved.getParentFile());
		assertTrue(saved.getName().matches("\\d+\\.png"));
		// An equal size shows that the served bytes were written whole.
		assertEquals(replies.get("/pic.png?id=0").length, saved.length());

		// No reply exists for gone.jpg, so the save gets a 404 and the failure toast.
		shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, base + "/gone.jpg"));
		longPress();
		click(latestDialog(), Dialog.BUTTON_POSITIVE);
		awaitToast("保存失败！");
	}

	/** Stands in for the WebView engine, which parses the chooser's result on a device. */
	@Implements(FileChooserParams.class)
	public static class ShadowFileChooserParams {
		@Implementation
		protected static Uri[] parseResult(int resultCode, Intent data) {
			// RESULT_OK with data gives the one picked Uri; anything else gives null, as for a
			// cancel.
			return resultCode == Activity.RESULT_OK && data != null ? new Uri[] {data.getData()} : null;
		}
	}

	@Test
	@Config(shadows = ShadowFileChooserParams.class)
	public void fileInputOpensChooserAndReturnsPickedFile() throws Exception {
		launch();
		// An array, so the lambda can store into it.
		Uri[][] picked = new Uri[1][];
		assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> picked[0] = value, new FileChooserParams() {
			public int getMode() { return MODE_OPEN; }
			public String[] getAcceptTypes() { return new String[] {"image/*"}; }
			public boolean isCaptureEnabled() { return false; }
			public CharSequence getTitle() { return null; }
			public String getFilenameHint() { return null; }
			public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
		}));
		IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		// Only the low 16 bits are compared, because the support library puts a fragment's index
		// above them.
		assertEquals(10000, chooser.requestCode & 0xffff);
		// The pick intent, carrying the page's accept type, is wrapped in a chooser titled "选择文件".
		Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", pick.getType());
		assertEquals("选择文件", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
		Uri file = Uri.parse("content://files/1");
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
		assertEquals(file, picked[0][0]);
	}

	@Test
	public void backKeyGoesBackInPageHistoryOnlyWhenItCan() throws Exception {
		launch();
		View.OnKeyListener keys = listener("mOnKeyListener");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		shadowOf(webView).setCanGoBack(true);
		assertTrue(keys.onKey(webView, back.getKeyCode(), back));
		shadowOf(webView).setCanGoBack(false);
		// The back key is consumed only when the page can go back, so goBack runs once in total.
		assertFalse(keys.onKey(webView, back.getKeyCode(), back));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
	}

	static WebResourceRequest request(String url) {
		// Every method of this proxy returns the Uri, so only getUrl may be called on it.
		return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
				new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
	}

	@Test
	public void shareablePageTakesFirstImageAndShortPageText() throws Exception {
		launch();
		WebViewClient client = shadowOf(webView).getWebViewClient();
		pageStarted(base + "/detail/1");
		client.shouldInterceptRequest(webView, request(base + "/style.css"));
		// The first image wins, matched regardless of case and with its query. CSS is skipped and
		// the later PNG is ignored.
		client.shouldInterceptRequest(webView, request(base + "/A.JPG?id=0"));
		client.shouldInterceptRequest(webView, request(base + "/b.png"));
		assertEquals(base + "/A.JPG?id=0", fragment.shareImgUrl);
		client.onPageFinished(webView, base + "/detail/1");
		// When the page finishes, its HTML is requested back through the local_obj bridge.
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.local_obj.showSource("));
		((MainActivityFragment.JsBridge) shadowOf(webView).getJavascriptInterface("local_obj")).showSource(
				"<head><script>var a = 1;</script><STYLE>p {}</STYLE><p> 第一段文字，</p><div>ABCDEFGHIJKLMNOPQRSTUVWXYZ0123</div></head>");
		// Script and style text are dropped, tags removed and the leading space trimmed. The rest
		// is cut to 30 characters: 6 Chinese, then A to X.
		assertEquals("第一段文字，ABCDEFGHIJKLMNOPQRSTUVWX", fragment.shareContent);
	}

	@Test
	public void registerLinkLoadsWithInstallHeaders() throws Exception {
		launch();
		// Returns true because the fragment loads the register link itself, so the install headers
		// go with it.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(base + "/register/reg?code=1")));
		assertEquals(base + "/register/reg?code=1", shadowOf(webView).getLastLoadedUrl());
		assertTrue(shadowOf(webView).getLastAdditionalHttpHeaders().containsKey("open-channel"));
	}

	@Test
	public void weChatLoginPageSendsAuthRequest() throws Exception {
		launch();
		List<Object> sent = new ArrayList<>();
		fragment.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
				(proxy, method, args) -> method.getName().equals("sendReq") && sent.add(args[0]));
		// Starting a /login/wx page is enough to send the auth request.
		pageStarted(base + "/login/wx");
		assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
	}

	@Test
	public void recentStateIsRestoredAndOldStateLoadsHome() throws Exception {
		launch();
		shadowOf(webView).pushEntryToHistory(base + "/detail/3");
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// A fresh activity built from the saved state shows the saved page, not home.
		attach(Robolectric.buildActivity(MainActivity.class).setup(state).get());
		assertFalse(HOME.equals(shadowOf(webView).getLastLoadedUrl()));
		assertEquals(base + "/detail/3", webView.copyBackForwardList().getCurrentItem().getUrl());

		// A save time 31 minutes old is past the limit, so the state is ignored and home loads.
		PrefsHelper.putLong(app, "savetime", System.currentTimeMillis() - 31 * 60 * 1000);
		attach(Robolectric.buildActivity(MainActivity.class).setup(state).get());
		assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void pageTitleAndUpArrowReachTheActionBar() throws Exception {
		launch();
		shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "文章");
		assertEquals("文章", activity.getSupportActionBar().getTitle());
		shadowOf(webView).setCanGoBack(true);
		// The up arrow follows canGoBack at each page start.
		pageStarted(base + "/detail/2");
		assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		// Up goes back in the web view.
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		shadowOf(webView).setCanGoBack(false);
		pageStarted(base + "/home");
		assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
	}
}
