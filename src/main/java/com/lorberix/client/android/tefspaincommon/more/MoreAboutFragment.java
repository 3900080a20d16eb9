/*
 * Shows the FAQ page bundled in the app assets in a transparent WebView whose links do nothing.
 * The page is picked by the device language, and the current session state is reported to
 * analytics each time the view is built.
 */
package com.lorberix.client.android.tefspaincommon.more;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;

import com.lorberix.client.android.tefspaincommon.analytics.Analytics;
import com.lorberix.client.android.tefspaincommon.R;

@SuppressLint("NewApi")
public class MoreAboutFragment extends Fragment
{
	private static final String TAG = MoreAboutFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.fragment_more_about, container, false);

		String fileName = "file:///android_asset/" + getResources().getConfiguration().locale.getLanguage() + "/faq.htm";

		WebView faqWebView = (WebView) root.findViewById(R.id.tv_faq);

		Resources r = getActivity().getResources();
		faqWebView.setWebViewClient(new NoRedirectWebViewClient());
		faqWebView.setBackgroundColor(r.getColor(android.R.color.transparent));
		faqWebView.loadUrl(fileName);
		faqWebView.getSettings().setAllowFileAccess(false);

		//analytics
		Analytics.setLoggedIn(TelefonicaApplication.getInstance().hasSession());

		return root;
	}



	/**
	 * Returning true tells the WebView the host handled the navigation, so tapped links neither
	 * load in place nor open another app.
	 */
	private final class NoRedirectWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			return true;
		}
	}

}
