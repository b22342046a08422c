package com.share.share;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

/**
 * Hosts MainActivityFragment and mirrors its page title and back history onto the action bar.
 */
public class MainActivity extends AppCompatActivity implements MainActivityFragment.OnFragmentInteractionListener {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment reads the install channel and data for its headers when it is created
		OpenInstall.getInstall(new AppInstallAdapter() {
			@Override
			public void onInstall(AppData appData) {
				MainActivityFragment.openInstallParams.put("open-channel", appData.getChannel());
				MainActivityFragment.openInstallParams.put("open-data", appData.getData());
			}
		});
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	@Override
	public void onNavigationStateChanged(WebView webView, boolean canGoBack) {
		// Kept so the up arrow steps back in this web view. It stays null until the fragment first
		// reports.
		this.webView = webView;
		getSupportActionBar().setDisplayHomeAsUpEnabled(canGoBack);
	}

	@Override
	public void onTitleReceived(String title) {
		setTitle(title);
	}

	@Override
	public boolean onSupportNavigateUp() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		}
		// Always true: up never leaves the activity, even when there is no page history.
		return true;
	}
}
