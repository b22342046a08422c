package com.share.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Arrays;
import java.util.List;

public class ShareActivity extends AppCompatActivity {

	IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		String appId = getString(R.string.wexin_app_id);
		wxApi = WXAPIFactory.createWXAPI(this, appId, true);
		wxApi.registerApp(appId);
		// The platform extra is required; without it this line throws. It is split on "|", so
		// "WX|QQ" gives [WX, QQ]. Names with no button are ignored.
		List<String> platforms = Arrays.asList(getIntent().getStringExtra("platform").split("\\|"));
		bind(R.id.btn_share_wx, platforms.contains("WX"), "WX");
		bind(R.id.btn_share_circle, platforms.contains("Circle"), "Circle");
		bind(R.id.btn_share_qq, platforms.contains("QQ"), "QQ");
	}

	private void bind(int id, boolean shown, final String platform) {
		View button = findViewById(id);
		button.setVisibility(shown ? View.VISIBLE : View.GONE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen closes only when the hand-off succeeds. Otherwise it stays open and
				// shows a toast.
				if (share(platform)) {
					finish();
				} else {
					Toast.makeText(ShareActivity.this, "分享失败", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	boolean share(String platform) {
		Intent intent = getIntent();
		String title = intent.getStringExtra("ShareTitle");
		String url = intent.getStringExtra("ShareUrl");
		if ("QQ".equals(platform)) {
			// QQ gets plain text through the system send intent, aimed at QQ's package. With no
			// such app this counts as a failure.
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.setPackage(PlatformConstants.PLATFORM_PACKAGE_MAP.get("QQ"));
			// With no URL only the title is sent, as for the invite text.
			send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? title : title + " " + url);
			try {
				startActivity(send);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}
		boolean circle = "Circle".equals(platform);
		WXMediaMessage message = new WXMediaMessage();
		message.title = title;
		if (TextUtils.isEmpty(url)) {
			message.mediaObject = new WXTextObject(title);
			message.description = title;
		} else {
			// Timeline shares use their own link, ShareUrlCircle, instead of ShareUrl.
			message.mediaObject = new WXWebpageObject(circle ? intent.getStringExtra("ShareUrlCircle") : url);
			message.description = intent.getStringExtra("ShareContent");
			Bitmap bitmap = intent.getParcelableExtra("bitmap");
			if (bitmap != null) {
				message.setThumbImage(bitmap);
			}
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		req.scene = circle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// The result of sendReq alone decides whether the screen closes.
		return wxApi.sendReq(req);
	}
}
