package com.share.share;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.analytics.agent.PageAgent;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hdl.myhttputils.MyHttpUtils;
import com.hdl.myhttputils.callback.MyCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.shenfan.updateapp.UpdateService;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityFragment extends Fragment {

	View rootView;
	WebView webView;
	Context context;
	LinearLayout shareLayout;
	Button shareButton;
	ValueCallback<Uri[]> filePathCallback;
	String currentPageUrl;
	String shareTitle;
	String shareUrl;
	String analyzeUrl;
	String shareImgUrl;
	String shareContent;
	String shareUrlCircle;
	static String homeurl = "http://www.home-portal.example/index/home/ar/1/version/1.27";
	boolean isShareable = false;
	OnFragmentInteractionListener listener;
	private static String wxAppId;
	IWXAPI wxApi;
	long lastWxAuthTime = 0;
	ProgressDialog progressDialog;
	boolean imageIntercepted = false;
	String imageUrl;
	JSONObject needAppInfo;
	private PackageManager packageManager;
	String uc;
	String apkUrl = "http://u.downloads.example/down/zhushou.apk";
	String versionName = "";
	String updateDesc = "";
	int updateType = 0;

	public MainActivityFragment() {
	}

	@SuppressLint("JavascriptInterface")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main, container, false);
		webView = rootView.findViewById(R.id.wv_main_webView);
		shareLayout = rootView.findViewById(R.id.ll_main_share_ll);
		shareButton = rootView.findViewById(R.id.btn_main_share_open);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String fakeInfo = PrefsHelper.getString(context, "fakePlatformInfo", "");
				if (!TextUtils.isEmpty(fakeInfo)) {
					try {
						JsonParser jsonParser = new JsonParser();
						JsonArray jsonArray = jsonParser.parse(fakeInfo).getAsJsonArray();
						for (int i = 0; i < jsonArray.size(); i++) {
							JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
							String channelName = jsonObject.get("name").getAsString();
							int isInstall = jsonObject.get("install").getAsInt();
							String channelUrl = jsonObject.get("url").getAsString();
							boolean installed = false;
							if (PlatformConstants.PLATFORM_PACKAGE_MAP.containsKey(channelName)) {
								String packageName = PlatformConstants.PLATFORM_PACKAGE_MAP.get(channelName);
								if (packageManager == null) {
									packageManager = getActivity().getPackageManager();
								}
								List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
								for (PackageInfo pi : pinfo) {
									if (pi.packageName.equals(packageName)) {
										installed = true;
										break;
									}
								}
								if (installed) {
									break;
								} else {
									if (isInstall == 1 && !TextUtils.isEmpty(channelUrl)) {
										// The platform app is missing: offer to download it instead of sharing
										AlertDialog.Builder builder = new AlertDialog.Builder(context);
										builder.setTitle("提示").setMessage("请安装App再进行分享");
										if (!getActivity().isFinishing()) {
											builder.setPositiveButton("是", 
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															Toast.makeText(context, "已经开始下载，通知栏查看进度", Toast.LENGTH_LONG).show();
															startDownload(channelUrl);
														}
													}
													)
											.setNegativeButton("否", 
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															dialog.cancel();
														}
													}).setCancelable(false).show();
										}
										return;
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				progressDialog = ProgressDialog.show(context, "", "正在获取分享信息...", false);
				if (currentPageUrl.contains("Invite/index")) {
					shareUrl = currentPageUrl.replace("Invite/index","AppInvite/index");
					new MyHttpUtils().url(shareUrl).execute(new MyCallback() {
						@Override
						public void onSuccess(Object str) {
							String result = (String) str;
							shareTitle = result;
							analyzeUrl = "";
							shareUrl = "";
							shareContent = "";
							shareImgUrl = "";
							shareUrlCircle = "";
							if (progressDialog != null) {
								progressDialog.cancel();
							}
							try {
								String platform = "WX|QQ";
								Intent intent = new Intent(context, ShareActivity.class);
								intent.putExtra("AnalyzeUrl", analyzeUrl);
								intent.putExtra("ShareUrl", shareUrl);
								intent.putExtra("ShareTitle", shareTitle);
								intent.putExtra("ShareImgUrl", shareImgUrl);
								intent.putExtra("ShareContent", shareContent);
								intent.putExtra("ShareUrlCircle", shareUrlCircle);
								intent.putExtra("token", "");
								intent.putExtra("platform", platform);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onFailure(Throwable e) {
							if (progressDialog != null) {
								progressDialog.cancel();
							}
							Toast.makeText(context, "获取信息失败", Toast.LENGTH_LONG).show();
						}
					});
				} else {
					shareUrl = currentPageUrl.replace("mod=index","mod=app");
					new MyHttpUtils().url(shareUrl).execute(new MyCallback() {
						@Override 
						public void onSuccess(Object str) {
							try {
								String result = (String) str;
								JSONObject json = new JSONObject(result);
								shareUrl = json.getString("furl");
								shareTitle = json.getString("title");
								shareContent = json.getString("desc");
								shareImgUrl = json.getString("img");
								shareUrlCircle = json.getString("qurl");
								analyzeUrl = json.has("api") ? json.getString("api") : "";
								new BitmapLoadTask().execute(shareImgUrl);
							} catch (JSONException e) {
								e.printStackTrace();
								if (progressDialog != null) {
									progressDialog.cancel();
								}
								Toast.makeText(context, "获取信息出错", Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onFailure(Throwable e) {
							if (progressDialog != null) {
								progressDialog.cancel();
							}
							Toast.makeText(context, "获取信息失败", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		});

		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				LZLog.d("onKey() called with: v = [" + v + "], keyCode = [" + keyCode + "], event = [" + event + "]");
				// Check if the key event was the Back button and if there's history
				if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack()) {
					webView.goBack();
					return true;
				}
				// Otherwise, do nothing and pass it along 
				return false;
			}
		});
		webView.setHttpAuthUsernamePassword("10.0.0.172", "", "", "");
		WebSettings webSettings = webView.getSettings();
		LZLog.d("initWebView: getUserAgentString=" + webSettings.getUserAgentString());
		webSettings.setUserAgentString(webSettings.getUserAgentString() + " kuaizhuanapp_android 1.5");
		LZLog.d("initWebView: getUserAgentString2=" + webSettings.getUserAgentString());
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf8");
		webSettings.setAllowFileAccess(true);
		webView.setTag("webView");
		webView.addJavascriptInterface(new JsBridge(), "local_obj");

		webSettings.setPluginState(WebSettings.PluginState.ON);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				shareTitle = title;
				if (listener != null) {
					listener.onTitleReceived(title);
				}
			}

			@Override
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				LZLog.d("onShowFileChooser() called with: webView = [" + webView + "], filePathCallback = [" + filePathCallback + "], fileChooserParams = [" + fileChooserParams + "]");
				LZLog.d("onShowFileChooser: " + fileChooserParams.getTitle() + " hint=" + fileChooserParams.getFilenameHint());
				super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
				MainActivityFragment.this.filePathCallback = filePathCallback;
				Intent intent = fileChooserParams.createIntent();
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				String type = "*/*";
				if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
					for (int i = 0; i < fileChooserParams.getAcceptTypes().length; i++) {
						LZLog.d("onShowFileChooser: type=" + fileChooserParams.getAcceptTypes()[i]);
					}
					type = fileChooserParams.getAcceptTypes()[0];
					if (TextUtils.isEmpty(type)) {
						type = "*/*";
					}
				}
				intent.setType(type);
				LZLog.d("onShowFileChooser: check type=" + intent.getType());
				CharSequence selectFile = fileChooserParams.getTitle();
				if (TextUtils.isEmpty(selectFile)) {
					selectFile = "选择文件";
				}
				startActivityForResult(Intent.createChooser(intent, selectFile), 10000);
				return true;
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					if (isShareable && !imageIntercepted) {
						String lowerUrl = url.toLowerCase();
						if (lowerUrl.endsWith("?id=0")) {
							lowerUrl = lowerUrl.substring(0, lowerUrl.length() - 5);
						}
						if (lowerUrl.endsWith(".jpg") || lowerUrl.endsWith(".jpeg") || lowerUrl.endsWith(".png") || lowerUrl.endsWith(".gif") || lowerUrl.endsWith(".bmp")) {
							shareImgUrl = url;
							imageIntercepted = true;
						}
					}
				}
				return super.shouldInterceptRequest(view, url);
			}

			@TargetApi(Build.VERSION_CODES.N)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				String loadUrl = request.getUrl().toString();
				if (loadUrl.contains("/register/reg")) {
					LZLog.d("shouldOverrideUrlLoading: headers=" + headers);
					view.loadUrl(loadUrl, headers);
					return true;
				}
				return false;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LZLog.d("shouldOverrideUrlLoading() called with: view = [" + view + "], url = [" + url + "]");
				if (url.contains("/register/reg")) {
					LZLog.d("shouldOverrideUrlLoading: headers=" + headers);
					view.loadUrl(url, headers);
					return true;
				}
				return false;
			}

			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				if (isShareable && !imageIntercepted) {
					LZLog.d("shouldInterceptRequest: request=" + request.getUrl());
					String url = request.getUrl().toString();
					String lowerUrl = url.toLowerCase();
					if (lowerUrl.endsWith("?id=0")) {
						lowerUrl = lowerUrl.substring(0, lowerUrl.length() - 5);
					}
					if (lowerUrl.endsWith(".jpg") || lowerUrl.endsWith(".jpeg") || lowerUrl.endsWith(".png") || lowerUrl.endsWith(".gif") || lowerUrl.endsWith(".bmp")) {
						shareImgUrl = url;
						imageIntercepted = true;
					}
				}
				return super.shouldInterceptRequest(view, request);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				LZLog.d("onPageFinished() called with: view = [" + view + "], url = [" + url + "]");
				super.onPageFinished(view, url);
				if (isShareable) {
					view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
							+ "document.getElementsByClassName('content')[0].innerHTML+'</head>');");
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LZLog.d("onPageStarted() called with: view = [" + view + "], url = [" + url + "], favicon = [" + favicon + "]");
				super.onPageStarted(view, url, favicon);
				if (listener != null) {
					listener.onNavigationStateChanged(view, view.canGoBack());
				}
				if (url.contains("detail") || url.contains("Invite/index")) {
					shareLayout.setVisibility(View.VISIBLE);
					isShareable = true;
					currentPageUrl = url;
					if (url.contains("Invite/index")) {
						shareButton.setText("马上邀请");
					} else {
						shareButton.setText("点击分享");
					}
				} else {
					shareLayout.setVisibility(View.GONE);
					isShareable = false;
				}
				if (url.contains("/withdraw/yijian") || url.contains("/login/wx")) {
					if (lastWxAuthTime + 30 * 1000 < System.currentTimeMillis()) {
						final SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "wechat_sdk_demo_test";
						wxApi.sendReq(req);
						lastWxAuthTime = System.currentTimeMillis();
					}
				}
				LZLog.d("onPageStarted: ua=" + view.getSettings().getUserAgentString());
			}
		});

		webView.setLongClickable(true);
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (v instanceof WebView) {
					WebView.HitTestResult result = ((WebView)v).getHitTestResult();
					if (null == result)
						return false;
					int type = result.getType();
					if (type == WebView.HitTestResult.IMAGE_TYPE || 
							type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
						//如果结果是图像类型或者是带有图像的超链接类型
						imageUrl = result.getExtra();//获取图片地址
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage("是否保存图片？")
						.setPositiveButton(
								"是",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										Toast.makeText(context, "图片开始下载", Toast.LENGTH_SHORT).show();
										new SaveImageTask().execute();
									}
								})
								.setNegativeButton("否", null)
								.show();
					}
				}
				return false;
			}

		});

		String savedHomeurl = PrefsHelper.getString(context, "homeurl", "");
		if (!TextUtils.isEmpty(savedHomeurl)) {
			homeurl = savedHomeurl;
		} else {
			PrefsHelper.putString(context, "homeurl", homeurl);
		}
		if (savedInstanceState != null) {
			long saveTime = PrefsHelper.getLong(context, "savetime");
			if (saveTime + 30 * 60 * 1000 > System.currentTimeMillis()) {
				webView.restoreState(savedInstanceState);
			} else {
				loadData();
			}
		} else {
			loadData();
		}
		String updateApiUrl = PrefsHelper.getString(context, "updateApiUrl", "https://203.0.113.10/qilin.php");
		new MyHttpUtils().url(updateApiUrl).execute(new MyCallback() {
			@Override
			public void onSuccess(Object str) {
				String result = (String) str;
				try {
					JSONObject json = new JSONObject(result);
					try {
						String newHomeurl = json.getString("homeurl");
						if (!TextUtils.isEmpty(newHomeurl) && !newHomeurl.equals(homeurl)) {
							homeurl = newHomeurl;
							loadData();
							PrefsHelper.putString(context, "homeurl", newHomeurl);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						String newApp = json.getString("newapp");
						PrefsHelper.putString(context, "fakePlatformInfo", newApp);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						if (json.has("needapp")) {
							needAppInfo = json.getJSONObject("needapp");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						uc = json.getString("uc");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					apkUrl = json.getString("url");
					String versionCode = json.getString("versioncode");
					versionName = json.getString("versionname");
					updateDesc = json.getString("updatedesc");
					updateType = json.getInt("updatetype");
					int newVersionCode = 0;
					try {
						newVersionCode = Integer.parseInt(versionCode);
					} catch (NumberFormatException e) {
					}
					if (getVersionCode(context.getPackageName()) < newVersionCode) {
						showUpdateDialog("版本更新", "最新版本：" + versionName + "\r\n更新内容：\r\n" + updateDesc);
					}
				} catch (JSONException e) {
					return;
				}
			}

			@Override
			public void onFailure(Throwable e) {

			}
		});
		return rootView;
	}

	public static Map<String, String> openInstallParams = new HashMap<>();
	String openUrl;
	Map<String,String> headers = new HashMap<>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

		if (getActivity().getIntent() != null) {
			if (getActivity().getIntent().getData() != null) {
				openUrl = getActivity().getIntent().getData().getQueryParameter("openUrl");
			}
		}
		wxAppId = getString(R.string.wexin_app_id);
		wxApi = WXAPIFactory.createWXAPI(getActivity(), wxAppId, true);
		wxApi.registerApp(wxAppId);
		OpenInstall.getInstall(new AppInstallAdapter() {
			@Override
			public void onInstall(AppData appData) {
				LZLog.d("getInstall2 : installData = " + appData.toString());
			}
		});

		LZLog.d("onCreate: openInstallParams="+openInstallParams);
		headers.put("open-channel", openInstallParams.get("open-channel"));
		headers.put("open-data", openInstallParams.get("open-data"));
	}

	final void loadData() {
		LZLog.d("loadData() called URL=" + homeurl + "| headers="+headers);
		webView.loadUrl(homeurl,headers);
		if (!TextUtils.isEmpty(openUrl)) {
			webView.postDelayed(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl(openUrl,headers);
					openUrl = null;
				}
			}, 400);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnFragmentInteractionListener) {
			listener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	void showUpdateDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(message);
		if (!getActivity().isFinishing()) {
			builder.setPositiveButton("是",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Toast.makeText(context, "已经开始下载，通知栏查看进度", Toast.LENGTH_LONG).show();
							startDownload(apkUrl);
							// Update type 1 is a forced update: close the app
							if (updateType == 1) {
								getActivity().finish();
							}
						}
					})
			.setNegativeButton("否",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							if (updateType == 1) {
								getActivity().finish();
							}
						}
					}).setCancelable(false).show();
		}
	}

	public final void startDownload(String downloadUrl) {
		if (downloadUrl == null) {
			throw new NullPointerException("downloadUrl == null");
		}
		UpdateService.Builder download = new UpdateService.Builder(downloadUrl);
		download.downloadSuccessNotificationFlag = -1;
		download.downloadErrorNotificationFlag = -1;
		if (context == null) {
			throw new NullPointerException("context == null");
		}
		// Start the update service with the builder's settings
		Intent intent = new Intent();
		intent.setClass(context, UpdateService.class);
		intent.putExtra("downloadUrl", download.downloadUrl);
		if (download.icoResId == -1) {
			download.icoResId = UpdateService.Builder.getIcon(context);
		}
		if (download.icoSmallResId == -1) {
			download.icoSmallResId = download.icoResId;
		}
		intent.putExtra("icoResId", download.icoResId);
		intent.putExtra("storeDir", download.storeDir);
		intent.putExtra("icoSmallResId", download.icoSmallResId);
		intent.putExtra("updateProgress", download.updateProgress);
		intent.putExtra("downloadNotificationFlag", download.downloadNotificationFlag);
		intent.putExtra("downloadSuccessNotificationFlag", download.downloadSuccessNotificationFlag);
		intent.putExtra("downloadErrorNotificationFlag", download.downloadErrorNotificationFlag);
		intent.putExtra("isSendBroadcast", download.isSendBroadcast);
		context.startService(intent);
	}

	final int getVersionCode(String packagename) {
		if (packageManager == null) {
			packageManager = getActivity().getPackageManager();
		}
		try {
			return packageManager.getPackageInfo(packagename, PackageManager.GET_META_DATA).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		LZLog.d("onSaveInstanceState() called with: outState = [" + outState + "]");
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
		PrefsHelper.putLong(context, "savetime", System.currentTimeMillis());
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		LZLog.d("onViewStateRestored() called with: savedInstanceState = [" + savedInstanceState + "]");
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LZLog.d("onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10000) {
			if (null == filePathCallback) {
				return;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
			}
			this.filePathCallback = null;
		}
	}

	final class JsBridge {
		@JavascriptInterface
		public void showSource(String html) {
			shareContent = stripHtml(html);
			shareContent = shareContent.trim();
			if (shareContent.length() > 30) {
				shareContent = shareContent.substring(0, 30);
				shareContent = shareContent.trim();
			}
		}
	}

	public static String stripHtml(String content) {
		Pattern p_script=Pattern.compile("<script[^>]*?>[\\s\\S]*?<\\/script>",Pattern.CASE_INSENSITIVE); 
		Matcher m_script=p_script.matcher(content);
		content=m_script.replaceAll("");
		
		Pattern p_style=Pattern.compile("<style[^>]*?>[\\s\\S]*?<\\/style>",Pattern.CASE_INSENSITIVE); 
		Matcher m_style=p_style.matcher(content);
		content=m_style.replaceAll("");
		
		Pattern p_html=Pattern.compile("<[^>]+>",Pattern.CASE_INSENSITIVE); 
		Matcher m_html=p_html.matcher(content); 
		content=m_html.replaceAll("");
		
		return content.trim();
	}

	public interface OnFragmentInteractionListener {
		void onNavigationStateChanged(WebView webView, boolean canGoBack);
		void onTitleReceived(String title);
	}

	private static Bitmap compressBitmap(Bitmap original) {
		LZLog.d("compressImg: original.getWidth()=" + original.getWidth());
		LZLog.d("compressImg: original.getHeight()=" + original.getHeight());
		int width = 100;
		int height = 100;
		int quality = 100; //压缩率

		// 缩放图片
		Bitmap bitmap = Bitmap.createScaledBitmap(original, width, height, true);
		original.recycle();

		LZLog.d("compressImg: bitmap.getWidth()=" + bitmap.getWidth());
		LZLog.d("compressImg: bitmap.getHeight()=" + bitmap.getHeight());
		LZLog.d("compressImg: bitmap.getByteCount()=" + bitmap.getByteCount());

		// 质量可变压缩
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
		LZLog.d("compressImg: baos.toByteArray().length=" + baos.toByteArray().length);
		while (baos.toByteArray().length >= 32768) {
			baos.reset();
			quality -= 10;
			if (quality < 0) { // 防止负数
				quality = 0;
			}
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

			if (quality == 0) { // 已经最大压缩了，不能再压缩了
				break;
			}
		}
		LZLog.d("compressImg: 2 baos.toByteArray().length=" + baos.toByteArray().length);

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap compressed = BitmapFactory.decodeStream(isBm);
		LZLog.d("compressImg: 2 bitmap.getByteCount()=" + compressed.getByteCount());

		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			isBm.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return compressed;
	}

	@Override
	public void onResume() {
		super.onResume();
		PageAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		PageAgent.onPageEnd(getClass().getName());
	}

	final class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
		private Bitmap loadBitmap(String... params) {
			try {
				URL url = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(300000);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = conn.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					conn.disconnect();
					bitmap = compressBitmap(bitmap);
					return bitmap;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return loadBitmap(params);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			try {
				String platform = "WX|Circle";
				Intent intent = new Intent(context, ShareActivity.class);
				intent.putExtra("AnalyzeUrl", analyzeUrl);
				intent.putExtra("ShareUrl", shareUrl);
				intent.putExtra("ShareTitle", shareTitle);
				intent.putExtra("ShareImgUrl", shareImgUrl);
				intent.putExtra("ShareContent", shareContent);
				intent.putExtra("ShareUrlCircle", shareUrlCircle);
				if (bitmap != null) {
					intent.putExtra("bitmap", bitmap);
				}
				intent.putExtra("token", "");
				intent.putExtra("platform", platform);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	final class SaveImageTask extends AsyncTask<Void, Void, String> {
		private String saveImage() {
			try {
				String sdPath = Environment.getExternalStorageDirectory().toString();
				File dir = new File(sdPath + "/Download");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				int dotIndex = imageUrl.lastIndexOf(".");
				String ext = imageUrl.substring(dotIndex);
				if (ext.endsWith("?id=0")) {
					ext = ext.replace("?id=0", "");
				}
				File file = new File(sdPath + "/Download/" + new Date().getTime() + ext);
				InputStream is = null;
				URL url = new URL(imageUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(20000);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = conn.getInputStream();  
				}
				byte[] buffer = new byte[4096];
				int n = 0;
				FileOutputStream fos = new FileOutputStream(file);
				try {
					while ((n = is.read(buffer)) != -1) {
						fos.write(buffer, 0, n);
					}
				} finally {
					fos.close();
					is.close();
				}
				return "图片已保存至：" + file.getAbsolutePath();
			} catch (Exception e) {
				return "保存失败！" + e.getLocalizedMessage();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			return saveImage();
		}

		@Override
		protected void onPostExecute(String tip) {
			try {
				if (this.isCancelled()) {
					return;
				} else {
	        		Toast.makeText(context.getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
