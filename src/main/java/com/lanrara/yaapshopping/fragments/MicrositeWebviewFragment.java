/*
 * Shows a shop's microsite inside a WebView, using the store passed in the fragment arguments.
 * onCreateView reads the store and builds a tag-manager screen name from its id and category. It
 * then appends campaign parameters, plus a userId parameter for a logged-in user, and loads the
 * page with JavaScript enabled. A WebViewClient shares the error flag and the progress dialog
 * across page callbacks: a start clears the flag and shows the dialog once, an error sets the flag
 * and shows a toast, and a finish hides the WebView if the flag is set and dismisses the dialog.
 * The back and share buttons both route through onClick.
 */
package com.lanrara.yaapshopping.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Utils;

/**
 * This fragment loads a microsite in the WebView.
 */
public class MicrositeWebviewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Progress dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * WebView.
     */
    private WebView webView;

    /**
     * Tag used for logging.
     */
    private static final String TAG = MicrositeWebviewFragment.class.getSimpleName();

    /**
     * The shop to be loaded.
     */
    private ListStore store;

    /**
     * Indicates if an error has ocurred.
     */
    boolean error = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.shop_microsite, container, false);

        // The "shop_card" argument must hold a ListStore; when it is null the bare layout is
        // returned with no page loaded and no button listeners attached.
        store = (ListStore) getArguments().getSerializable("shop_card");

        if (store == null) {
            return rootView;
        }

        // Stays null when the store has no category, so the concatenation below writes the text
        // "null" into the screen name.
        String categoryId = null;

        if (store.getCategory() != null) {
            categoryId = store.getCategory().getIdentifier();
        }

        // Fills the template placeholders, e.g. store id 42 and category "7" put "42" in place of
        // {shop_id} and "7" in place of {catId}; sendCancelForm and shareShop reuse this name for
        // their tag events.
        String screenName = YaapTagManager.shopDetailMicrosite.replace("{shop_id}", "" + store.getIdStore());
        screenName = screenName.replace("{catId}", "" + categoryId);

        setScreenName(screenName);

        // Check if user is logged, and if so add userId parameter
        User user = User.getInstance(getActivity());
        UserInfo userInfo = user.getUserInfo();

        String url = store.getMicrositeURL();

        // utm_term carries the store id, so store 42 gives utm_term=42.
        String parameters = "utm_source=yaapshopping&utm_medium=appAndroid&utm_campaign=microsite&utm_term={shop_id}";
        parameters = parameters.replace("{shop_id}", "" + store.getIdStore());

        url = Utils.addParametersToUrl(url, parameters);

        // The userId parameter is added only when the user is logged in and user info exists.
        if (user.isUserLogged() && userInfo != null) {
            url = Utils.addParameterToUrl(url, "userId", userInfo.getIdentifier());
        }

        Log.i(TAG, "Loading webview with URL: " + url);

        rootView.findViewById(R.id.back).setOnClickListener(this);
        rootView.findViewById(R.id.share).setOnClickListener(this);

        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);

                error = true;

                Toast.makeText(getActivity(), R.string.shop_not_available, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Cleared on every page start so that an error from an earlier load cannot hide a
                // page that later loads fine.
                error = false;

                // The null check keeps redirects and later loads from stacking a second dialog,
                // and the activity check skips the dialog once the fragment is detached.
                if (progressDialog == null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog = Utils.showProgressDialog(getActivity(), R.string.loading_data, true);
                        }
                    });
                }

            }

            @Override
            public void onPageFinished(WebView webView, String url) {

                // A failure reported by onReceivedError during this load hides the WebView,
                // leaving only the toast message.
                if (error) {
                    webView.setVisibility(View.INVISIBLE);
                }

                super.onPageFinished(webView, url);
                // The field takes the helper's return value, which is what the null check in
                // onPageStarted reads before showing another dialog.
                progressDialog = UIUtils.dismissProgressDialog(progressDialog);

            }

        });

        // Passing true also clears the cached disk files, so the microsite is fetched fresh.
        webView.clearCache(true);
        webView.loadUrl(url);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        return rootView;

    }

    /**
     * Sends the tag manager event when the user press the back button.
     */
    @Override
    public void sendCancelForm() {
        YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.shopCard_return, getScreenName());
    }

    @Override
    public void onClick(View v) {

        switch(v.getId()) {
            case R.id.back:
                Log.i(TAG, "Click back");

                sendCancelForm();

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Pops the top back-stack entry synchronously to return to the previous screen.
                fragmentManager.popBackStackImmediate();

                break;

            case R.id.share:
                shareShop();
                break;

            default:
                Log.e(TAG, "Click not processed");
                break;
        }

    }

    /**
     * Displays the screen to share the shop to other users.
     */
    private void shareShop() {

        // Tag Manager
        YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.shopCard_share, getScreenName());

        // Share
        String shareText = getString(R.string.share_text);

        // The share listener exists only when store was non-null in onCreateView; the name and
        // microsite URL must also be non-null, because String.replace rejects a null replacement.
        shareText = shareText.replace("{storeName}", store.getName());
        shareText = shareText.replace("{storeUrl}", store.getMicrositeURL());

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setType("text/plain");

        // The chooser lists the apps that accept plain text, with share_shop as its title.
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_shop)));

    }

}
