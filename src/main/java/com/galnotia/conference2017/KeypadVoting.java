/*
 * Looks up the page's voting URL in DataBaseHelperNEW, closes the database, then shows that URL in
 * a full-screen WebView with JavaScript enabled.
 */
package com.galnotia.conference2017;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the voting form of page "pageID" (a String), the URL getVoting gives, as the kv button
 * of pageLayoutFull does.
 */
public class KeypadVoting extends Activity {

	WebView webView;
	Integer pageID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// The extra is a String, so it is parsed here, and a missing or non-numeric value throws
		// NumberFormatException.
		pageID = Integer.parseInt(extras.getString("pageID"));

		DataBaseHelperNEW dbCon = new DataBaseHelperNEW(this, getString(R.string.dataPath));
		dbCon.openDataBase();
		String votingURL = dbCon.getVoting(pageID);
		dbCon.close();

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps followed links inside this WebView
				// instead of handing them to a browser.
				view.loadUrl(url);
				return true;
			}
		});
		setContentView(webView);

		webView.loadUrl(votingURL);
	}
}
