package com.lanrara.yaapshopping.activities;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.utils.Utils;

/**
 * Shows a web page, such as the terms and conditions, inside the app.
 * Extras: "url" (the page), "fragment_title_id" (string resource of the action bar title; 0 or
 * missing hides the action bar) and "is_back_enabled" (shows the Up button, which closes the
 * activity).
 */
public class WebViewActivity extends TagActionBarActivity {

	private static final String TAG = WebViewActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		setContentView(webView);

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		String url = extras.getString("url");
		int titleId = extras.getInt("fragment_title_id", 0);
		boolean backEnabled = extras.getBoolean("is_back_enabled", false);

		Utils.setActionBar(this, titleId != 0 ? getString(titleId) : null, backEnabled, 0);

		// Links open in this same view instead of the browser.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);

		Log.i(TAG, "Loading webview with URL: " + url);
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void sendCancelForm() {

	}
}
