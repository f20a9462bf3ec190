package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.remoteconfig.firebase.FirebaseRemoteConfigMR;
import com.ixvadex.weather.skyblue.R;

/**
 * Shows the privacy policy page in a full-screen WebView; the URL comes from the remote config key
 * "urlPrivacy".
 */
public class ActivityPrivacy extends Activity {
	RelativeLayout relativeLayoutContainerWebView;
	private WebView webView;
	protected LinearLayout myTitleBarLayout = null;
	private boolean isPlayLocationServicesConnected = false;

	public ActivityPrivacy() {
	};

	@Override
	public void onStart() {
		Log.e(Constants.LOG_TAG, "onStart");

		super.onStart();
	}

	@Override
	public void onStop() {
		Log.e(Constants.LOG_TAG, "onStop");

		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e(Constants.LOG_TAG, "onCreate");

		super.onCreate(savedInstanceState);

		initComponents();
	}

	public void initComponents() {

		// requestWindowFeature must run before setContentView, or Android throws once content has
		// been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.standartwebactivity);

		relativeLayoutContainerWebView = (RelativeLayout) findViewById(R.id.relativeLayoutContainerWebView);

		myTitleBarLayout = (LinearLayout) findViewById(R.id.myTitleBarLayout);

		String url = "";

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		// On Huawei builds this returns before any URL is loaded, so the WebView stays blank and
		// the Huawei branch below is never reached.
		if (Constants.isHuaweiBuild()) {
			return;
		}

		if (Constants.isHuaweiBuild()) {
			url = "http://www.privacy-host.example/apps/privacypolicy/privacy_ads_locationh.html";
		} else {
			// If the remote config value is empty, an empty URL is passed on to loadUrl.
			url = FirebaseRemoteConfigMR.getInstance().getString(getUrlRemoteConfigKey());
		}

		startWebView(webView, url);

	}

	/**
	 * Remote config key of the page shown; ActivityLegal shows the terms page instead.
	 */
	protected String getUrlRemoteConfigKey() {
		return "urlPrivacy";
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	public void onResume() {
		Log.e(Constants.LOG_TAG, "onResume");

		super.onResume();
	}

	@Override
	protected void onPause() {

		Log.d(Constants.LOG_TAG, "onPause");

		super.onPause();

	}

	@Override
	protected void onDestroy() {
		Log.d(Constants.LOG_TAG, "onDestroy");

		super.onDestroy();

	}

	private void startWebView(WebView webView, String url) {

		// Create new webview Client to show progress dialog
		// When opening a url or click on link

		webView.setWebViewClient(new WebViewClient() {
			ProgressDialog progressDialog;

			// If you will not use this method url links are opened in new
			// browser not in webview
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The link is loaded here and false is returned, so navigation stays inside this
				// WebView instead of opening a browser.
				view.loadUrl(url);
				return false;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				super.onPageStarted(view, url, favicon);

			}

			// Show loader on resource load
			public void onLoadResource(WebView view, String url) {

				// onLoadResource fires for every resource; the null check keeps it to one dialog
				// per page load.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(ActivityPrivacy.this);
					progressDialog.setMessage("Loading...");
					progressDialog.show();
				}
			}

			public void onPageFinished(WebView view, String url) {
				try {
					// If no resource loaded before the page finished, progressDialog is null and
					// the resulting exception is caught here.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;

					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}

		});

		// Javascript enabled on webview
		webView.getSettings().setJavaScriptEnabled(true);

		// Load the url into the webview
		webView.loadUrl(url);
	}

}
