/*
 * Creates a WebView in code with JavaScript on, makes it the whole screen, and loads the URL from
 * the Intent.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page of the "link" extra. Links tapped on it open in the same WebView.
 */
public class whatsOn extends Activity {

	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			// Returning true tells the WebView the URL is already handled, so the load goes only
			// through view.loadUrl and not also through the default handling.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		setContentView(webView);

		webView.loadUrl(extras.getString("link"));
	}
}
